package com.bramerix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts.
 */
public class MyDateUtil {

    /** A time in milliseconds in the given pattern, e.g. "yyyy-MM-dd". */
    public static String formatTimestamp(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** A remaining time in milliseconds as "d天hh:mm:ss" (days only when there are any). */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天" + hms : hms;
    }
}
