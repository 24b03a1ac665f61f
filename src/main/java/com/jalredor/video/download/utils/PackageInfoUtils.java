/*
 * Reads details of the running app or of another package through PackageManager: icons, labels,
 * version name, launch intent, system flag, and the package name inside an APK file on disk. A
 * failed lookup with NameNotFoundException is printed and answered with a neutral value (null, 0
 * or empty string) instead of throwing. isApkInstallable and getApkPackageName both go through
 * getApkArchiveInfo, which FileUtils uses to decide whether an update APK belongs to this app.
 */
package com.jalredor.video.download.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.util.List;

public class PackageInfoUtils {

    private static final String TAG = "PackageInfoUtils";

    /**
     * Returns null when the package lookup fails.
     */
    public static Drawable getAppIcon(Context cxt) {
        PackageManager pm = cxt.getPackageManager();
        String packageName = cxt.getPackageName();
        Drawable icon = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            icon = appInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Same as getAppIcon but for any package name; null if that package is not installed.
     */
    public static Drawable getPackageIcon(Context cxt, String packageName) {
        PackageManager pm = cxt.getPackageManager();
        Drawable icon = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            icon = appInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Gives "-1" for a null context and "" when the app's own package cannot be found.
     */
    public static String getVersionName(Context cxt) {
        String name = "";
        if (cxt == null) {
            name = "-1";
        } else {
            try {
                PackageManager packageManager = cxt.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        cxt.getPackageName(), 0);
                name = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return name;
    }


    public static Bitmap getPackageBitmap(Context cxt, String packageName) {
        Bitmap bitmap = null;
        PackageManager pm = cxt.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            // Works only when the icon is a BitmapDrawable; any other drawable type gives null.
            Drawable icon = appInfo.loadIcon(pm);
            if (icon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns the icon resource id from the manifest, or 0 when none is set or the lookup fails;
     * the id only has meaning within that package's resources.
     */
    public static int getAppIconResId(Context cxt) {
        int id = 0;
        PackageManager pm = cxt.getPackageManager();
        String packageName = cxt.getPackageName();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            id = appInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }

    public static int getPackageIconResId(Context cxt, String packageName) {
        int id = 0;
        PackageManager pm = cxt.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            id = appInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }

    public static String getAppName(Context cxt) {
        PackageManager pm = cxt.getPackageManager();
        String packageName = cxt.getPackageName();
        String label = "";
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            label = appInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * Null when the package has no launcher entry or the call throws.
     */
    public static Intent getLaunchIntent(Context cxt, String packageName) {
        PackageManager packageManager = cxt.getPackageManager();
        Intent intent = null;
        try {
            intent = packageManager.getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static boolean isSystemApp(Context cxt) {
        boolean isSys = false;
        PackageManager pm = cxt.getPackageManager();
        String packageName = cxt.getPackageName();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            if (appInfo != null) {
                // Tests the FLAG_SYSTEM bit in the app's flags; a failed lookup leaves the result
                // false.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    isSys = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSys;
    }

    public static String getAppPackageName(Context cxt) {
        return cxt.getPackageName();
    }


    /**
     * 检测未安装文件是 apk
     *
     * @return true 是
     */
    public static boolean isApkInstallable(Context context, final String path) {

        // An APK counts as installable when the platform can parse it into a PackageInfo; a
        // missing or unreadable file gives false.
        PackageInfo info = getApkArchiveInfo(context, path);
        Log.d(TAG, "checkApkCanInstalled: " + info);
        return (info != null);
    }

    public static PackageInfo getApkArchiveInfo(Context context, final String apkPath) {
        PackageInfo info = null;
        File apkFile = new File(apkPath);
        Log.d(TAG, "getUninstallApkInfo: " + apkFile);
        // Parsing is skipped for a missing file, so null means either the file is absent or the
        // archive could not be parsed.
        if (apkFile.exists()) {
            try {
                PackageManager pm = context.getPackageManager();
                // GET_ACTIVITIES also loads the activity list, though callers in this file read
                // only the package name.
                info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }


    /**
     * 获取文件的包名
     */
    public static String getApkPackageName(Context context, String path) {
        PackageInfo info = getApkArchiveInfo(context, path);
        // Empty string when the APK is missing or unparseable, so comparing it with a real package
        // name gives false.
        return (info != null) ? info.packageName : "";
    }

    public static boolean isWeChatInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        // Scans every installed package in turn for one fixed package name; a null list counts as
        // not installed.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                if (packageInfo.packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
