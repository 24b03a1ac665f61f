/*
 * Application entry point: onCreate runs Init.init and then ShareInit's init with the application
 * context, and its constants identify the daily alarm broadcast.
 */
package com.bramerix.base;

import android.app.Application;

import com.peldavex.mobile.cibn.ShareInit;

public class MyAppliction extends Application {
public final static boolean debug = true;
    public static final int ALARM_REPLENISH_STOCK_CODE = 100;
    public static final String ACTION_ALARM_REPLENISH_STOCK = "com.recover_defaut_star";

    @Override
    public void onCreate() {
        super.onCreate();
        Init.getInstance().init(getApplicationContext());
        ShareInit.getInstance().init(getApplicationContext());

    }
}
