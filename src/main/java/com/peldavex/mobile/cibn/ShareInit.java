package com.peldavex.mobile.cibn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Starts the share module: keeps the application context and the app's package info for the
 * share module's request envelope and preferences. Run once by the Application.
 */
public class ShareInit {
    private static final ShareInit instance = new ShareInit();
    private static Context appContext;
    public static PackageInfo packageInfo = new PackageInfo();

    private ShareInit() {
    }

    public static ShareInit getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo.versionName == null) {
            packageInfo.versionName = "";
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
