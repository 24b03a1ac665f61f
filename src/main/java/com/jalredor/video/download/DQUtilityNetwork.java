package com.jalredor.video.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks and transfer figures for HttpDownloader.
 */
class DQUtilityNetwork {

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns the speed in KB/s since start and the seconds left for the rest of the file.
     */
    static String[] buildNetworkInfo(long start, int fileSize, int countSize, long readSize) {
        long elapsed = Math.max(1, System.currentTimeMillis() - start);
        long bytesPerSecond = readSize * 1000 / elapsed;
        long secondsLeft = bytesPerSecond > 0 ? (fileSize - countSize) / bytesPerSecond : -1;
        return new String[]{String.valueOf(bytesPerSecond / 1024), String.valueOf(secondsLeft)};
    }
}
