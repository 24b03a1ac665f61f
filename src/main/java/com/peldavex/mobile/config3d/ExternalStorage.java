/*
 * Reports whether external storage is mounted, comparing the state string without regard to case.
 */
package com.peldavex.mobile.config3d;

import android.os.Environment;

public final class ExternalStorage {

    public static boolean isMounted() {
        String state = Environment.getExternalStorageState();
        if(state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)){
            return true;
        }

        return false;
    }
}
