package com.peldavex.mobile.cibn.common.swipeback;

/**
 * Lets pages and fragments held by a swipe-back screen switch the screen's swipe-back on or off
 * (e.g. while a horizontal pager is being dragged).
 */
public interface SwipeBackListener {

    void setSwipeBackEnable(boolean enable);

    default void setSwipeBackEnabled(boolean enable) {
        setSwipeBackEnable(enable);
    }
}
