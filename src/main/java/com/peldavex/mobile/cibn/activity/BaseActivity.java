package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;

import com.peldavex.mobile.cibn.common.swipeback.SwipeBackActivity;

/**
 * Base of the detail screens: a swipe-back activity that shows the layout its subclass names in
 * generateContentLayoutId() (none by default) and keeps the extras it was started with.
 */
public class BaseActivity extends SwipeBackActivity {
    /** The extras of the starting intent, as the subclass read them. */
    protected Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = generateContentLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /** The screen's layout, set in onCreate; 0 when the subclass sets its content itself. */
    public int generateContentLayoutId() {
        return 0;
    }

    /** Turns closing the screen by swiping from the left edge on or off. */
    public void setOnEnableSwipeBack(boolean enable) {
        setSwipeBackEnable(enable);
    }
}
