/*
 * Reads facts about packages through PackageManager: icons, icon resource ids, version name and
 * code, label, launch intents, the system flag, and package info parsed from an archive file on
 * disk. Every method is static and keeps no state; each catches the lookup failure it expects,
 * prints it, and returns a fallback (null, 0, false or an empty string) instead of throwing. The
 * archive helpers build on getPackageArchiveInfo, and the methods at the end just forward to the
 * version and archive checks.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.peldavex.mobile.cibn.Eyes3DApplication;

import java.io.File;
import java.util.List;

public class PackageInfoUtils {

    /**
     * Looks up this app's own ApplicationInfo and loads its icon, so the result is null only when
     * the lookup throws NameNotFoundException.
     */
    public static Drawable getAppIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        Drawable appIcon = null;
        String packageName = context.getPackageName();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
            appIcon = appInfo.loadIcon(pm);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return appIcon;
    }

    /**
     * Same as getAppIcon for any package name; a name that is not installed gives null.
     */
    public static Drawable getPackageIcon(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        Drawable appIcon = null;
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(pkgName, 0);
            appIcon = appInfo.loadIcon(pm);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return appIcon;
    }

    public static Bitmap getPackageIconBitmap(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        Bitmap appIcon = null;
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(pkgName, 0);
            // null comes back when pkgName is not installed or its icon is not a bitmap.
            Drawable appIconDrawable = appInfo.loadIcon(pm);
            if (appIconDrawable instanceof BitmapDrawable) {
                appIcon = ((BitmapDrawable) appIconDrawable).getBitmap();
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return appIcon;
    }

    /**
     * Returns the manifest icon resource id; 0 means either the lookup failed or no icon is
     * declared, since ApplicationInfo.icon is 0 when unset.
     */
    public static int getAppIconResId(Context context) {
        PackageManager pm = context.getPackageManager();
        int resId = 0;
        String packageName = context.getPackageName();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
            resId = appInfo.icon;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return resId;
    }

    /**
     * The id belongs to the named package's resources, not this app's, so it only resolves through
     * that package's Resources; 0 on failure or when no icon is set.
     */
    public static int getPackageIconResId(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        int resId = 0;
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(pkgName, 0);
            resId = appInfo.icon;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * Three outcomes: "-1" for a null context, "" when the package lookup fails, otherwise the
     * manifest versionName.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            if (context == null) {
                versionName = "-1";
            } else {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Same three outcomes as getVersionName, but reads the application-wide context from
     * Eyes3DApplication, so callers need no Context of their own.
     */
    public static String getCurrentVersionName(){
        String versionName = "";
        try {
            if (Eyes3DApplication.getAppContext() == null) {
                versionName = "-1";
            } else {
                versionName = Eyes3DApplication.getAppContext().getPackageManager().getPackageInfo(Eyes3DApplication.getAppContext().getPackageName(), 0).versionName;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Unlike getVersionName there is no null check, so context must be non-null; 0 comes back if
     * the lookup fails.
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        String packageName = context.getPackageName();
        try {
            versionCode = pm.getPackageInfo(packageName, 0).versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getAppLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        String lable = "";
        String packageName = context.getPackageName();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
            lable = appInfo.loadLabel(pm).toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return lable;
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launcher activity, so callers
     * must check for null before starting the intent.
     */
    public static Intent getLaunchIntent(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = null;
        try {
            launchIntent = pm.getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launchIntent;
    }

    public static Intent getPackageLaunchIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = null;
        try {
            launchIntent = pm.getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launchIntent;
    }

    /**
     * True when the FLAG_SYSTEM bit is set in this app's flags, meaning it is installed as part of
     * the system image; false otherwise or when the lookup fails.
     */
    public static boolean isSystemApp(Context context) {
        boolean isSysApp = false;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        String packageName = context.getPackageName();
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
            if (appInfo != null) {
                isSysApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ? true : false;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return isSysApp;
    }

    public static String getCurrentPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * True only when the file exists and parses as an archive, which is the same test
     * getPackageArchiveInfo applies.
     */
    public static boolean isArchiveValid(Context context, String apkPath) {
        PackageInfo packageInfo = getPackageArchiveInfo(context, apkPath);
        if (packageInfo != null) {
            return true;
        }
        return false;
    }

    public static PackageInfo getPackageArchiveInfo(Context context, String apkPath) {
        PackageInfo packageInfo = null;
        // The existence check skips missing paths, and for an existing file getPackageArchiveInfo
        // returns null when it cannot parse it, so null covers both cases; GET_ACTIVITIES also
        // fills packageInfo.activities.
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            try {
                PackageManager pm = context.getPackageManager();
                packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    /**
     * Empty string, not null, when the path is missing or cannot be parsed.
     */
    public static String getArchivePackageName(Context context, String apkPath) {
        String appPackageName = "";
        PackageInfo packageInfo = getPackageArchiveInfo(context, apkPath);
        if (packageInfo != null) {
            appPackageName = packageInfo.packageName;
        }
        return appPackageName;
    }

    /**
     * The package name isWeChatInstalled compares against every installed package.
     */
    private static final String packageName = "com.tencent.mm";

    /**
     * Fetches the full installed-package list and scans it linearly, stopping at the first exact,
     * case-sensitive name match; a null list counts as not installed.
     */
    public static boolean isWeChatInstalled(Context context){
        boolean isWeChatInstalled = false;
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i=0;i<pinfo.size();i++){
                if (pinfo.get(i).packageName.equals(packageName)){
                    isWeChatInstalled = true;
                    break;
                }
            }
        }
        return isWeChatInstalled;
    }

    // ---- the same facts under the names other screens use

    /** The client version sent with requests: the version name. */
    public static String getClientVersion(Context context) {
        // Same outcomes as getVersionName, including "-1" for a null context and "" on a failed
        // lookup.
        return getVersionName(context);
    }

    public static boolean isValidApk(Context context, String apkPath) {
        return isArchiveValid(context, apkPath);
    }
}
