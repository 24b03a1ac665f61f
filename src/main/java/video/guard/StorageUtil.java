/*
 * Reports whether external storage is mounted and gives its absolute path only in that case.
 */
package video.guard;

import android.os.Environment;

/**
 * storage state util
 */
public final class StorageUtil {
    /**
     * check if sd card is mounted
     */
    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        // Only the exact mounted state counts. Read-only mounted is a different state string, so
        // it returns false.
        return status.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStoragePath() {
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // Callers must handle null, which is returned whenever storage is not mounted.
        return null;
    }
}
