package com.peldavex.mobile.cibn.share.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Package facts for the share module: the app's own version and the share platforms' clients.
 */
public class PackageInfoUtils {

    /** The app's version name, or "" when it cannot be read. */
    public static String getClientVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** The app's version code, or 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether a package of this name is installed. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The client package a share platform needs. */
    public static String getPlatformPackage(SHARE_MEDIA media) {
        if (media == null) {
            return "";
        }
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                return "com.tencent.mm";
            case SINA:
                return "com.sina.weibo";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "";
        }
    }

    /** The name of the client a share platform needs, for the install prompt. */
    public static String getPlatformName(SHARE_MEDIA media) {
        if (media == null) {
            return "";
        }
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                return "微信";
            case SINA:
                return "新浪微博";
            case QQ:
            case QZONE:
                return "QQ";
            default:
                return "";
        }
    }
}
