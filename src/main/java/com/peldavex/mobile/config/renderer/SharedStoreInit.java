/*
 * Wraps the private "wz_pre_basic" SharedPreferences file for integer values; a missing key reads
 * as -1, which callers treat as no stored mode.
 */
package com.peldavex.mobile.config.renderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedStoreInit {
    public static final String PREFS_NAME = "wz_pre_basic";
    private Context context;
    private SharedPreferences prefs;

    public SharedStoreInit(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @SuppressLint("NewApi")
    public void putInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background.
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }
}
