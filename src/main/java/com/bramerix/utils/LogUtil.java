/*
 * Writes Android logcat lines only while logging is enabled; init turns it on only for debuggable
 * builds, and until init runs every message is logged.
 */
package com.bramerix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Logging that is on only in debuggable builds (decided in init).
 */
public class LogUtil {

    /**
     * Starts true, so messages sent before init are still written.
     */
    private static boolean enabled = true;

    public static void init(Context context) {
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null" before it is handed to Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
