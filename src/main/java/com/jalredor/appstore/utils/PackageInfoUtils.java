/*
 * Asks PackageManager about this app or another installed package: icons, icon resource ids,
 * version name and code, label, launch intent and the system flag. It also reads package info from
 * an APK file on disk. Failed lookups return a default instead of throwing: null for icons and
 * intents, 0 for resource ids and version code, and an empty string for labels and version name.
 * getArchiveInfo is the shared step behind isArchiveValid and getArchivePackageName, which
 * FileUtils uses to check an APK.
 */
package com.jalredor.appstore.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.List;

public class PackageInfoUtils {
    /**
     * 获取应用程序图标
     */
    public static Drawable getAppIcon(Context context) {
        Drawable appIcon = null;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            appIcon = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    /**
     * Same lookup as getAppIcon, but for any package name; a package that is not installed gives
     * null.
     */
    public static Drawable getAppIconByPackage(Context context, String packageName) {
        Drawable appIcon = null;
        PackageManager pm = context.getPackageManager();
        try {
            appIcon = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    /**
     * 获取指定应用程序图标的Bitmap
     */
    public static Bitmap getAppIconBitmap(Context context, String packageName) {
        Bitmap appIcon = null;
        PackageManager pm = context.getPackageManager();
        try {
            // A BitmapDrawable gives its own bitmap. Other drawable types are drawn onto a new
            // bitmap of their intrinsic size.
            Drawable icon = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            if (icon instanceof BitmapDrawable) {
                appIcon = ((BitmapDrawable) icon).getBitmap();
            } else {
                // Drawables with no intrinsic size, such as a plain color, report -1. Math.max
                // forces a bitmap of at least 1x1 so that createBitmap accepts the size.
                appIcon = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                        Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(appIcon);
                // Bounds must be set before draw; otherwise the drawable paints into an empty
                // area.
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    public static int getAppIconResId(Context context) {
        int appIcon = 0;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            // icon is a resource id in that package's own resources. 0 means either no icon is set
            // or the lookup failed.
            appIcon = pm.getApplicationInfo(packageName, 0).icon;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    public static int getAppIconResIdByPackage(Context context, String packageName) {
        int appIcon = 0;
        PackageManager pm = context.getPackageManager();
        try {
            appIcon = pm.getApplicationInfo(packageName, 0).icon;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    /**
     * 获取当前程序的版本名
     */
    public static String getVersionName(Context context) {
        String appVersion = "";
        try {
            // A null context gives "-1" without calling PackageManager. A failed lookup leaves the
            // empty string.
            appVersion = context == null ? "-1" : context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public static int getVersionCode(Context context) {
        int appVersion = 0;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            appVersion = pm.getPackageInfo(packageName, 0).versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * 获取当前程序的名称
     */
    public static String getAppLabel(Context context) {
        String appLabel = "";
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            appLabel = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appLabel;
    }

    /**
     * 获取应用程序默认启动界面
     */
    public static Intent getLaunchIntent(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = null;
        try {
            // getLaunchIntentForPackage returns null when the package has no launcher activity, so
            // callers must check for null in either case.
            launchIntent = pm.getLaunchIntentForPackage(packageName);// 获取启动界面的activity
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return launchIntent;
    }

    public static Intent getLaunchIntentByPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = null;
        try {
            launchIntent = pm.getLaunchIntentForPackage(packageName);// 获取启动界面的activity
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return launchIntent;
    }

    /**
     * 判断程序是系统程序还是第三方程序
     */
    public static boolean isSystemApp(Context context) {
        boolean isSystemApp = false;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            // 系统程序
            if (appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                isSystemApp = true;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSystemApp;
    }

    /**
     * 获取当前应用程序的包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Treats an APK as valid when PackageManager can parse its package info. A missing file or an
     * unreadable archive gives false.
     */
    public static boolean isArchiveValid(Context cxt, String packageZip) {
        // 获取APK包的信息
        PackageInfo packInfo = getArchiveInfo(cxt, packageZip);
        if (packInfo == null) {
            return false;
        }
        return true;
    }

    public static PackageInfo getArchiveInfo(Context cxt, String packageZip) {
        PackageInfo packInfo = null;
        File f = new File(packageZip);
        if (f.exists()) {
            try {
                PackageManager pm = cxt.getPackageManager();
                // GET_ACTIVITIES also requests the activity list, but both callers in this class
                // read only packageName.
                packInfo = pm.getPackageArchiveInfo(packageZip, PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            packInfo = null;
        return packInfo;
    }

    /**
     * Returns an empty string for a missing or unreadable archive, so comparing the result with a
     * real package name gives false.
     */
    public static String getArchivePackageName(Context cxt, String packageZip) {
        PackageInfo packInfo = getArchiveInfo(cxt, packageZip);
        if (packInfo != null) {
            return packInfo.packageName;
        } else {
            return "";
        }

    }

    /**
     * Scans every installed package for an exact match with one fixed package name; a null list
     * gives false.
     */
    public static boolean isWeChatInstalled(Context cxt) {

        PackageManager pm = cxt.getPackageManager();
        List<PackageInfo> packInfoList = pm.getInstalledPackages(0);
        if (packInfoList != null) {
            for (int i = 0; i < packInfoList.size(); i++) {
                if (packInfoList.get(i).packageName.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

}
