package com.peldavex.mobile.cibn;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bramerix.base.MyAppliction;

import java.util.ArrayList;
import java.util.List;

/**
 * The video app's Application. It extends the picture module's Application, so one process runs
 * Init and ShareInit, and holds the process-wide state the screens share.
 */
public class Eyes3DApplication extends MyAppliction {
    private static Eyes3DApplication instance;
    public static PackageInfo packageInfo;
    /** How the app was launched; "dx" marks a launch from the telecom SMS link. */
    public static String launchType;
    public static boolean isDxLaunch;
    private static boolean openMember;
    private static boolean hasUnreadNotice;
    private static boolean downSwitch = true;
    private static final List<Activity> activityStack = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        instance = this;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = new PackageInfo();
        }
        super.onCreate();
        // The download manager's database and context; VideoDownloadHelper needs them.
        com.jalredor.video.download.DownloadInit.getInstance().initialize(this);
        // The app store's context; every way into the store reads it.
        com.jalredor.appstore.AppStoreInit.getInstance().initialize(this);
    }

    public static Eyes3DApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }

    public static boolean getOpenMember() {
        return openMember;
    }

    public static void setOpenMember(boolean member) {
        openMember = member;
    }

    public static boolean getHasUnreadNotice() {
        return hasUnreadNotice;
    }

    public static boolean getDownSwitch() {
        return downSwitch;
    }

    public static void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public static boolean isActivityStackEmpty() {
        return activityStack.isEmpty();
    }
}
