/*
 * Intercepts a drag that moves up past the touch slop once the first child is scrolled to its end,
 * then starts a footer refresh if the release is far enough up. footerRefreshing and
 * onFooterRefreshComplete change the refreshing flag and the footer's visibility together, and the
 * flag stops a second request before the owner reports completion.
 */
package com.peldavex.mobile.cibn.custom.pullUpScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical container around one scrolling child. Pulling up while the child is scrolled to its
 * end asks the footer listener for more; a footer line shows until onFooterRefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnFooterRefreshListener footerListener;
    private TextView footerView;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Built after inflation and appended, so it sits below the inflated content and child 0
        // stays the content that contentAtEnd checks.
        footerView = new TextView(getContext());
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 16, 0, 16);
        footerView.setText("加载中…");
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a footer refresh as if the user had pulled up. */
    public void footerRefreshing() {
        if (refreshing || footerListener == null) return;
        refreshing = true;
        // footerView is null until inflation finishes, so a call before then only sets the flag
        // and notifies the listener.
        if (footerView != null) footerView.setVisibility(VISIBLE);
        footerListener.onFooterRefresh(this);
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
        if (footerView != null) footerView.setVisibility(GONE);
    }

    private boolean contentAtEnd() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) return false;
        if (child instanceof ScrollView) {
            ScrollView sv = (ScrollView) child;
            View inner = sv.getChildCount() > 0 ? sv.getChildAt(0) : null;
            // A ScrollView is at its end once its scroll offset plus its height reaches the inner
            // child's height: 1200 + 800 against 2000 counts, 1100 + 800 does not. With no inner
            // child it counts as at the end.
            return inner == null || sv.getScrollY() + sv.getHeight() >= inner.getHeight();
        }
        // Any other child answers through canScrollVertically(1); false means there is nothing
        // more below.
        return !child.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // downY minus the current y is positive for an upward drag; taking over here sends
                // the rest of the gesture to onTouchEvent.
                if (downY - ev.getY() > touchSlop && contentAtEnd()) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The release must be more than three slops up: with a slop of 24 px it needs over 72
            // px. A shorter pull ends with nothing started.
            if (downY - ev.getY() > touchSlop * 3) {
                footerRefreshing();
            }
        }
        return true;
    }
}
