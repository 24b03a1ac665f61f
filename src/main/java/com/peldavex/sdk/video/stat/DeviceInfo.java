package com.peldavex.sdk.video.stat;

import android.content.Context;

/**
 * Holds the context that the statistics are sent with; VideoSurfaceView clears it on detach.
 */
public final class DeviceInfo {
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
