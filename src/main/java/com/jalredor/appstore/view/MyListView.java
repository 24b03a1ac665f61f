/*
 * ListView that reports its full content height when measured, so every row is laid out inside an
 * enclosing scroll view instead of the list scrolling on its own.
 */
package com.jalredor.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * @explain : 测量时展开全部高度，用于嵌套在滚动布局中
 */

public class MyListView extends ListView {
    /**
     * True from onMeasure until the next onLayout, so code can tell a measuring pass apart from a
     * real layout.
     */
    private boolean isOnMeasure = false;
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
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // Integer.MAX_VALUE >> 2 keeps the size within MeasureSpec's 30 size bits, leaving room
        // for the two mode bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    public boolean isOnMeasured() {
        return isOnMeasure;
    }
}
