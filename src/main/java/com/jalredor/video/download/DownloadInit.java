/*
 * Holds process-wide state for the download module: the context, one DatabaseHelper and this app's
 * PackageInfo. initialize must run before any DownloadManager is built, because both of its
 * constructors read the helper through getDatabaseHelper, which throws until a helper exists.
 */
package com.jalredor.video.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DownloadInit {

    public static PackageInfo packageInfo;
    private static DatabaseHelper databaseHelper;
    private static Context context;


    public void initialize(Context context) {
        DownloadInit.context = context;
        createDatabaseHelper();
        loadPackageInfo();
    }

    private void loadPackageInfo() {
        PackageManager pm = context.getPackageManager();
        try {
            // On NameNotFoundException packageInfo keeps its old value, which is null on the first
            // run.
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

    }

    private void createDatabaseHelper() {
        databaseHelper = new DatabaseHelper(context);
    }

    public static DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            throw new IllegalStateException();
        }
        return databaseHelper;
    }

    public static Context getContext() {
        return context;
    }

    public static DownloadInit getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static DownloadInit instance = new DownloadInit();
    }

    /**
     * Replaces only the context; the existing DatabaseHelper keeps the context it was built with.
     */
    public static void setContext(Context mcontext) {
        context = mcontext;
    }

}
