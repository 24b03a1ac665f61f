/*
 * Shows toasts through one stored context, the application context when there is one. Every call
 * before init does nothing.
 */
package com.bramerix.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts through the context given to init (the application).
 */
public class TipToast {

    private static Context context;

    public static void init(Context c) {
        // The application context is kept, so the static field holds no Activity.
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static void shortTip(String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shortTip(int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void tip(String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
