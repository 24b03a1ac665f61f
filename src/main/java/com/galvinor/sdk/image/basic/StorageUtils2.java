/*
 * Thin helpers over Android's Environment: the external storage state, its root directory, and its
 * absolute path, which is null unless the state is "mounted" (matched ignoring case).
 */
package com.galvinor.sdk.image.basic;

import android.os.Environment;

import java.io.File;

public class StorageUtils2
{
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equalsIgnoreCase("mounted");
    }
    
    public static File getExternalDir() {
        return Environment.getExternalStorageDirectory();
    }
    
    public static String getExternalPath() {
        String path = null;
        if (isExternalStorageMounted()) {
            path = getExternalDir().getAbsolutePath();
        }
        return path;
    }
}
