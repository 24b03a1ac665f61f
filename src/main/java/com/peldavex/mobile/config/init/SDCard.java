/*
 * Reports whether external storage is mounted and returns its root directory or path as static
 * helpers. ConfigLoader and the personal-media classes use these helpers to build their file
 * paths.
 */
package com.peldavex.mobile.config.init;

import android.os.Environment;

import java.io.File;

/**
 * SdCard Manager.
 */
public class SDCard {

    private SDCard() {
    }

    /**
     * Judge whether sdcard is mounted.
     * 
     * @return whether sdcard is mounted
     */
    public static boolean isMounted() {
        String state = Environment.getExternalStorageState();
        // Only the exact mounted state passes, so a read-only mount returns false.
        return state.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外部存储
     */
    public static File getExternalDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 获取外部存储路径
     */
    public static String getExternalPath() {
        // Returns null when storage is not mounted, so callers check isMounted() first.
        String path = null;
        if (isMounted()) {
            File file = getExternalDirectory();
            path = file.getAbsolutePath();
        }
        return path;
    }

}
