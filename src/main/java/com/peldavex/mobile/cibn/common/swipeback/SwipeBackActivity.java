package com.peldavex.mobile.cibn.common.swipeback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * An activity that the user can close by dragging its content to the right from the left edge.
 * Swipe-back is on by default; setEnableSwipe(false) turns it off.
 */
public class SwipeBackActivity extends FragmentActivity {

    private SwipeBackLayout swipeBackLayout;
    private boolean enableSwipe = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setEnableGesture(enableSwipe);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackLayout != null && swipeBackLayout.getParent() == null) {
            swipeBackLayout.attachToActivity(this);
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setEnableSwipe(boolean enable) {
        enableSwipe = enable;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable);
        }
    }

    public boolean isEnableSwipe() {
        return enableSwipe;
    }

    /** Same switch, under the names that the screens holding swipe-back pages use. */
    public void setSwipeBackEnable(boolean enable) {
        setEnableSwipe(enable);
    }

    public void setSwipeEnable(boolean enable) {
        setEnableSwipe(enable);
    }

    public void setSwipeEnabled(boolean enable) {
        setEnableSwipe(enable);
    }

    public void scrollToFinishActivity() {
        if (swipeBackLayout != null && swipeBackLayout.getParent() != null) {
            swipeBackLayout.scrollToFinishActivity();
        } else {
            finish();
        }
    }
}
