/*
 * RecyclerView that, each time it checks whether to intercept a touch, asks its parent not to
 * intercept, so enclosing views such as a swiping pager leave its gestures alone.
 */
package com.jalredor.appstore.view;

import com.peldavex.mobile.cibn.custom.NoScrollViewPager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecycleView extends RecyclerView {
    private NoScrollViewPager pager;
    private String TAG = getClass().getSimpleName();
    private int mLastTouchX;
    private int mLastTouchY;
    private int mInitTouchX;

    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(NoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Sent on every intercept check, including ACTION_DOWN, before RecyclerView makes its own
        // decision.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
