/*
 * A ViewPager that reports a tap on the current page to a banner click listener, while still
 * passing every event on to normal paging. A tap is a down and an up within touchSlop pixels of
 * each other on both axes. The reported position is the current item minus one, and only positions
 * from 0 to itemCount - 1 are reported.
 */
package com.peldavex.mobile.cibn.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.peldavex.mobile.cibn.view.base.impl.IBannerOnItemClickListener;

public class HorizontalViewPager extends ViewPager {

    private static final String TAG = "HorizontalViewPager";

    /**
     * Static, so every pager in the process shares it. It is 35 on screens above 600 dpi and the
     * platform's scaled touch slop otherwise.
     */
    private static int touchSlop;

    private IBannerOnItemClickListener itemClickListener;

    private int downX;
    private int downY;

    private int itemCount = 0;

    private int deltaX;

    private int mTouchStartX;

    public HorizontalViewPager(Context context) {
        super(context);
        initTouchSlop();
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    /**
     * Each new pager recomputes the shared value, so the pager constructed last decides it for all
     * of them.
     */
    private final void initTouchSlop() {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        if (metrics.densityDpi > 600) {
            touchSlop = 35;
        } else {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
    }

    public void setOnItemClickListener(IBannerOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemCount(int count) {
        this.itemCount = count;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Requested on every event, so the parent chain is told not to intercept this pager's
        // gestures.
        this.requestDisallowInterceptTouchEvent(true);

        Log.d(TAG, "dispatchTouchEvent: " + event.getAction());

        // getAction is not masked, so down and up events from a second finger match none of these
        // cases.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                deltaX = x - downX;
                int deltaY = y - downY;
                break;
            case MotionEvent.ACTION_UP:
                int curX = (int) event.getX();
                int curY = (int) event.getY();

                // 不偏移则执行点击操作
                int clickPos = getCurrentItem()-1;
                if (curX <= downX + touchSlop
                        && curX >= downX - touchSlop
                        && curY <= downY + touchSlop
                        && curY >= downY - touchSlop
                        && clickPos >=0 && clickPos < itemCount) {
                    if (itemClickListener != null) {
                        itemClickListener.onBannerItemClick(clickPos);
                    }
                }
        }

        // Reporting a tap does not consume the event, so ViewPager still handles it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                int diff = (int)ev.getX() - mTouchStartX;
                // True when the last page is showing and the finger moved left, e.g. start 300 and
                // end 200 give diff -100; an adapter must be set by the time a release arrives.
                if(getCurrentItem() == getAdapter().getCount() - 1 && diff < 0) {
                    
                }
                break;
         }
        return super.onTouchEvent(ev);
    }

    /**
     * Alias of setOnItemClickListener; setBannerCount and setPageCount below both just set
     * itemCount.
     */
    public void setOnBannerItemClickListener(IBannerOnItemClickListener itemClickListener) {
        setOnItemClickListener(itemClickListener);
    }

    public void setBannerCount(int count) {
        setItemCount(count);
    }

    public void setPageCount(int count) {
        setItemCount(count);
    }
}
