/*
 * Estimates download speed by sampling the device's received-byte counter and subtracting the
 * previous sample, which is held in two static fields, so each getNetSpeed call measures the
 * interval since the last one.
 */
package com.jalredor.video.download.utils;

import android.content.Context;
import android.net.TrafficStats;

public class NetWorkUtils {

    /**
     * Both are 0 until the first getNetSpeed call, which therefore divides the whole counter by
     * the full epoch time and reports about 0.
     */
    private static long lastTimeMillis = 0;
    private static long lastRxKb = 0;

    public static long getTotalRxKb(Context context) {
        long totalRxKb = 0;
        int uid = context.getApplicationInfo().uid;
        long bytes = TrafficStats.getUidRxBytes(uid);
        // The per-uid read only checks that traffic stats are supported; the value returned is the
        // device-wide total in KB, or 0 when unsupported.
        if (bytes != TrafficStats.UNSUPPORTED) {
            totalRxKb = TrafficStats.getTotalRxBytes() / 1024;
        }
        return totalRxKb;
    }

    public static String getNetSpeed(Context context) {
        long rxKb = getTotalRxKb(context);
        long currentTimeMillis = System.currentTimeMillis();
        float speed = 0;
        try {
            if (0 != currentTimeMillis - lastTimeMillis) {
                // The arithmetic is done in long before the value is stored as float: 2048 KB over
                // 1000 ms gives 2048, which takes the 1024 branch and prints "2.0Mb/s", while 500
                // KB over 1000 ms prints "500.0Kb/s".
                speed = (rxKb - lastRxKb) * 1000 / (currentTimeMillis - lastTimeMillis);
            }
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        lastTimeMillis = currentTimeMillis;
        lastRxKb = rxKb;
        if (speed >= 1024) {
            return String.format("%.1f", speed / 1024.f) + "Mb/s";
        } else {
            return speed + "Kb/s";
        }
    }
}
