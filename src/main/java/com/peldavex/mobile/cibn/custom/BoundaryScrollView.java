/*
 * A ScrollView that tells a listener when a scroll change leaves it at the bottom or the top of
 * its content. After each scroll, onScrollChanged calls checkBoundary, which compares the first
 * child's measured height with the lower edge of the visible area. OnBoundaryProxyListener has
 * empty handlers, so a caller can override only the one it needs.
 */
package com.peldavex.mobile.cibn.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可判断边界情况的ScrollView.
 */
public class BoundaryScrollView extends ScrollView {

    public BoundaryScrollView(Context context) {
        super(context);
    }

    public BoundaryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoundaryScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnBoundaryListener {
        void onScrollToTop();

        void onScrollToBottom();
    }

    public static class OnBoundaryProxyListener implements OnBoundaryListener {

        @Override
        public void onScrollToTop() {
        }

        @Override
        public void onScrollToBottom() {
        }

    }
    private OnBoundaryListener listener;
    private View contentView;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkBoundary();
    }

    /**
     * A null listener is ignored and the previous one stays. The first child is cached once, here,
     * so it must already be added when this is called; if it is not, checkBoundary can report only
     * the top.
     */
    public void setOnBoundaryListener(OnBoundaryListener listener) {
        if (listener != null) {
            this.listener = listener;
            if (contentView == null) {
                contentView = getChildAt(0);
            }
        }
    }

    /**
     * Bottom is tested first, so content no taller than the view reports bottom even at scroll 0.
     * For example, content 800 high, scrollY 200 and height 600 give 800 <= 800, which reports
     * bottom.
     */
    private void checkBoundary() {
        if (contentView != null
                && contentView.getMeasuredHeight() <= getScrollY()
                        + getHeight()) {
            if (listener != null) {
                listener.onScrollToBottom();
            }
        } else if (getScrollY() == 0) {
            if (listener != null) {
                listener.onScrollToTop();
            }
        }
    }
}
