package com.valrarix.logging;

import android.util.Log;

/**
 * Lightweight debug logger used across the SDK.
 */
public final class DebugLog {

    /**
     * When false, debug() drops every message without calling Log.
     */
    private static Boolean enabled = true;

    public static void debug(final String tag, final String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
