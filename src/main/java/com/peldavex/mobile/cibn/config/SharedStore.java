/*
 * Wraps one private SharedPreferences file to save and read integers, logging each access. saveInt
 * uses commit, which writes synchronously before returning. getInt returns -1 for a key that was
 * never saved.
 */
package com.peldavex.mobile.cibn.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldavex.mobile.cibn.util.Lg;

public class SharedStore {
    public static final String PREFS_NAME = "wz_pre_basic";

    private SharedPreferences preferences;

    public SharedStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
        Lg.d("SharedStore", "SharedStore>>>>" + key + ";value:" + value);
    }

    public int getInt(String key) {
        Lg.d("SharedStore", "SharedStore get>>>>" + key);
        return preferences.getInt(key, -1);
    }
}
