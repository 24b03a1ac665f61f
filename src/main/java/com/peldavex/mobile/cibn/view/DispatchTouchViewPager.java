/*
 * Lets the pager decide, for each gesture, whether its parent may intercept touches, before the
 * ViewPager handles them. ALL_BY_MYSELF skips this and leaves interception to the framework. In
 * the other modes, ACTION_DOWN blocks the parent and records the start point. Each MOVE then
 * compares the distance moved on the two axes until the pager claims the gesture, which it does
 * only when the direction matches the mode. UP or CANCEL resets the state for the next gesture.
 */
package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that, by its touch mode, keeps its parent from taking horizontal or vertical drags
 * (the same rules as DispatchTouchListView).
 */
public class DispatchTouchViewPager extends ViewPager {

    /**
     * STATE_IDLE is the value scrollDirection holds between gestures.
     */
    private static final int STATE_IDLE = 1;
    private static final int DIRECTION_HORIZONTAL = 2;
    private static final int DIRECTION_VERTICAL = 3;

    private float downX, downY;
    private int scrollDirection = STATE_IDLE;
    private DispatchTouchMode touchMode = DispatchTouchMode.ALL_BY_MYSELF;
    /**
     * Set once a MOVE claims the gesture for this pager. After that the parent stays blocked even
     * if the finger turns.
     */
    private boolean touchHandled = false;

    public DispatchTouchViewPager(Context context) {
        super(context);
    }

    public DispatchTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchMode getTouchMode() {
        return touchMode;
    }

    public void setTouchMode(DispatchTouchMode touchMode) {
        this.touchMode = touchMode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchMode != DispatchTouchMode.ALL_BY_MYSELF && getParent() != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchHandled = false;
                    scrollDirection = STATE_IDLE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xDistance = Math.abs(ev.getX() - downX);
                    float yDistance = Math.abs(ev.getY() - downY);
                    // Ties go horizontal: moving 10 px right and 10 px down counts as
                    // DIRECTION_HORIZONTAL.
                    scrollDirection = xDistance >= yDistance ? DIRECTION_HORIZONTAL : DIRECTION_VERTICAL;
                    if (!touchHandled) {
                        boolean mine = scrollDirection == DIRECTION_HORIZONTAL
                                ? touchMode == DispatchTouchMode.HANDLE_HORIZONTAL_TOUCH_MYSELF
                                : touchMode == DispatchTouchMode.HANDLE_VERTICAL_TOUCH_MYSELF;
                        // Passing false lets the parent intercept from the next event on. Because
                        // touchHandled stays false, a later MOVE in the mode's direction can still
                        // claim the gesture if the parent hasn't taken it.
                        getParent().requestDisallowInterceptTouchEvent(mine);
                        touchHandled = mine;
                    }
                    break;
                default:
                    break;
            }
        }
        // Always passes the event on, so the ViewPager's own paging runs in every mode.
        return super.dispatchTouchEvent(ev);
    }

    public enum DispatchTouchMode {
        ALL_BY_MYSELF,
        HANDLE_VERTICAL_TOUCH_MYSELF,
        HANDLE_HORIZONTAL_TOUCH_MYSELF
    }
}
