package com.peldavex.sdk.video.stat;

import android.content.Context;
import android.util.Log;

/**
 * Usage statistics of the 3D video SDK (surface created, changed, paused, resumed). They are
 * written to the log; nothing is sent anywhere.
 */
public final class WZStat {
    private static final String TAG = "WZStat";

    private WZStat() {
    }

    public static void sendStat(Context context, CATEGORY category, String event, String vendor) {
        if (context != null) {
            DeviceInfo.setContext(context);
        }
        Log.d(TAG, category + " " + event + " " + vendor);
    }
}
