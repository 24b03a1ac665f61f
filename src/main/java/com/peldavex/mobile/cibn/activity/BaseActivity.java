package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;

import com.peldavex.mobile.cibn.common.swipeback.SwipeBackActivity;

/**
 * Base of the detail screens: a swipe-back activity that keeps the extras it was started with.
 */
public class BaseActivity extends SwipeBackActivity {
    /** The extras of the starting intent, as the subclass read them. */
    protected Bundle extras;

    /** Turns closing the screen by swiping from the left edge on or off. */
    public void setOnEnableSwipeBack(boolean enable) {
        setSwipeBackEnable(enable);
    }
}
