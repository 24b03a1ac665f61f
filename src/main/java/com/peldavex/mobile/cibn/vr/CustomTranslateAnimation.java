/*
 * Extends a translate animation with a running flag that is refreshed on each frame and cleared on
 * cancel, so callers can ask whether it is still moving.
 */
package com.peldavex.mobile.cibn.vr;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * A TranslateAnimation that can tell whether it is running: from its first frame until it ends.
 */
public class CustomTranslateAnimation extends TranslateAnimation {
    private boolean running;

    public CustomTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType,
            float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
    }

    public CustomTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        boolean more = super.getTransformation(currentTime, outTransformation);
        // The super call returns false after the last frame, so the flag drops as the animation
        // ends; before the first frame it is still false.
        running = more;
        return more;
    }

    @Override
    public void cancel() {
        super.cancel();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
