// Stand-in for xUtils (com.lidroid.xutils) util.LogUtils: logs through android.util.Log, tagged with the caller's class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private LogUtils() {
    }

    public static void i(String content) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String name = trace.length > 1 ? trace[1].getClassName() : "LogUtils";
        Log.i(name.substring(name.lastIndexOf('.') + 1), content);
    }
}
