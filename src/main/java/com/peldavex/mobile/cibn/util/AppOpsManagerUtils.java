/*
 * Helpers that detect a Xiaomi device and read the app-op mode for this app's own uid and package.
 * The check returns -1 when it cannot be made, which callers can tell apart from a real mode.
 */
package com.peldavex.mobile.cibn.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * AppOpsManager工具类
 */
public class AppOpsManagerUtils {
    public static boolean isXiaomi() {
        // Requires API 19 or later, and the manufacturer is lowercased first so any capitalization
        // matches.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && "xiaomi".equals(Build.MANUFACTURER.toLowerCase());
    }

    public static int checkAppOp(Context context, String permission) {
        int mode = -1;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            mode = appOpsManager.checkOp(permission, android.os.Process.myUid(), context.getPackageName());
        }catch (Exception e){
            Log.d("AppOpsManagerUtils", "getPermission: "+permission + e);
        }
        return mode;
    }
}
