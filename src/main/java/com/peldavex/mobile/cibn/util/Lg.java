/*
 * Wraps android.util.Log's four levels. Each call logs only while DEBUG is true, and
 * String.valueOf turns a null message into the text "null" instead of passing null on.
 */
package com.peldavex.mobile.cibn.util;

import android.util.Log;

/**
 * Short-named log calls of the video app.
 */
public class Lg {

    /**
     * Public and not final, so code anywhere can silence or re-enable all four methods at run
     * time.
     */
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
