// Stand-in for the MD360Player VR library (com.asha.vrlib.MDVRLibrary). No GL rendering runs here:
// the library keeps its modes and, on build, hands the video a Surface over a SurfaceTexture so the
// player has somewhere to draw.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;

    private int displayMode;
    private int interactiveMode;
    private int projectionMode;
    private boolean antiDistortion;
    private float pinchScale = 1.0f;
    private boolean resumed;
    private boolean destroyed;
    private final View glView;
    private final IOnSurfaceReadyCallback surfaceCallback;
    private Surface surface;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    private MDVRLibrary(Builder builder, View glView) {
        this.displayMode = builder.displayMode;
        this.interactiveMode = builder.interactiveMode;
        this.surfaceCallback = builder.surfaceCallback;
        this.glView = glView;
        if (surfaceCallback != null) {
            // Like the GL thread of the real library, the surface arrives after build() returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) return;
                    surface = new Surface(new SurfaceTexture(0));
                    surfaceCallback.onSurfaceReady(surface);
                }
            });
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Unlike the real library, this stub rotates and zooms nothing; it only returns true for a
     * touch with two or more pointers while in touch mode.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        return interactiveMode == INTERACTIVE_MODE_TOUCH && glView != null && event.getPointerCount() > 1;
    }

    /**
     * The real library resumes its GL view and sensors here, but this stub only sets the flag that
     * isResumed reports.
     */
    public void onResume(Context context) {
        resumed = true;
    }

    public void onPause(Context context) {
        resumed = false;
    }

    public void onDestroy() {
        destroyed = true;
        resumed = false;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void onOrientationChanged(Activity activity) {
    }

    public void switchInteractiveMode(Activity activity, int mode) {
        interactiveMode = mode;
    }

    public void switchDisplayMode(Activity activity, int mode) {
        displayMode = mode;
    }

    public void switchProjectionMode(Activity activity, int mode) {
        projectionMode = mode;
    }

    public void setAntiDistortionEnabled(boolean enabled) {
        antiDistortion = enabled;
    }

    /**
     * The scale is only stored and never applied, because no rendering runs in this stub.
     */
    public void setPinchScale(float scale) {
        pinchScale = scale;
    }

    public void notifyPlayerChanged() {
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public int getProjectionMode() {
        return projectionMode;
    }

    public boolean isAntiDistortionEnabled() {
        return antiDistortion;
    }

    public boolean isResumed() {
        return resumed;
    }

    public static class Builder {
        private final Activity activity;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private IOnSurfaceReadyCallback surfaceCallback;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceCallback = callback;
            return this;
        }

        public MDVRLibrary build(int glViewId) {
            return new MDVRLibrary(this, activity.findViewById(glViewId));
        }

        public MDVRLibrary build(View parent, int glViewId) {
            return new MDVRLibrary(this, parent.findViewById(glViewId));
        }
    }
}
