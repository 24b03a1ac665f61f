package com.peldavex.mobile.cibn.view;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs animation steps one frame (16 ms) apart on the main thread.
 */
public final class FrameAnimationController {
    public static final int ANIMATION_FRAME_DURATION = 1000 / 60;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private FrameAnimationController() {
    }

    public static void post(Runnable step) {
        HANDLER.postDelayed(step, ANIMATION_FRAME_DURATION);
    }
}
