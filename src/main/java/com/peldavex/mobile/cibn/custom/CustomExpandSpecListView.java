/*
 * A ListView that measures tall enough to show all of its items, so it does not scroll by itself
 * inside a scrolling parent. onMeasure replaces the given height spec with AT_MOST and a very
 * large size.
 */
package com.peldavex.mobile.cibn.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不需要滚动的ListView.
 *
 */
public class CustomExpandSpecListView extends ListView {

    public CustomExpandSpecListView(Context context) {
        super(context);
    }

    public CustomExpandSpecListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExpandSpecListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, leaving 30 bits for the size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
