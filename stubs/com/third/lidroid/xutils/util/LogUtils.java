// Stand-in for the copy of xUtils (com.third.lidroid.xutils) util.LogUtils: logs through android.util.Log.
package com.third.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static String customTagPrefix = "";
    public static boolean allowI = true;

    private LogUtils() {
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String name = trace.length > 2 ? trace[2].getClassName() : "LogUtils";
        name = name.substring(name.lastIndexOf('.') + 1);
        return customTagPrefix.length() > 0 ? customTagPrefix + ":" + name : name;
    }

    public static void i(String content) {
        if (allowI) {
            Log.i(tag(), content);
        }
    }
}
