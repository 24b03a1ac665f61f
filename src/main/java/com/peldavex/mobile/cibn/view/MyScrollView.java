package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offset, for title bars that fade in and lists that load more
 * when scrolled to their end.
 */
public class MyScrollView extends ScrollView {

    /** Gets the vertical scroll offset on every scroll; override the form you use. */
    public interface OnScrollListener {
        default void onScroll(int scrollY) {
        }

        default void onScrolled(int scrollY) {
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollView view, int x, int y, int oldx, int oldy);
    }

    private OnScrollListener onScrollListener;
    private ScrollViewListener scrollViewListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
            onScrollListener.onScrolled(t);
        }
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
