package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows (measured at full height) for use inside a ScrollView.
 * isMeasuring() is true from a measure pass until the next layout, so adapters can skip the
 * extra getView calls that the full-height measure makes.
 */
public class MyListView extends ListView {

    private boolean measuring;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    public boolean isMeasuring() {
        return measuring;
    }
}
