/*
 * Wraps one private SharedPreferences file, opened lazily through DownloadInit's context, with
 * typed getters and setters plus named accessors for app keys. Generic put methods and named
 * setters save with commit, which writes synchronously. applyInt and removeKey use apply, which
 * writes in the background. DownloadInit.getContext() must return a usable context before the
 * first call.
 */
package com.jalredor.video.download.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalredor.video.download.DownloadInit;

public class SharePrefUtils {
    private static final String PREF_NAME = "EYE3D_SP";
    /**
     * Cached after the first getPrefs call and reused by every accessor.
     */
    private static SharedPreferences prefs;

    //序列码
    private static final String KEY_SEQ_ID = "com.peldavex.mobile.cibn.seqid";
    //sessionId
    private static final String KEY_SESSION_ID = "com.peldavex.mobile.cibn.sessionid";
    //终端id
    private static final String KEY_TERM_ID = "com.peldavex.mobile.cibn.termid";
    //用户id
    private static final String KEY_USER_ID = "com.peldavex.mobile.cibn.userid";
    //用户账号信息
    private static final String KEY_USER_INFO = "com.peldavex.mobile.cibn.userinfo";
    //用户账号登录类型信息
    private static final String KEY_USER_INFO_LOGIN_TYPE = "com.peldavex.mobile.cibn.userinfo.login.type";
    //请求ID
    private static final String KEY_REQUEST_IDS = "com.peldavex.mobile.cibn.request_ids";
    //Wi-Fi 设置项
    private static final String KEY_WIFI_SETTING = "com.peldavex.mobile.cibn.wifi_setting";
    //最新日志父ID
    private static final String KEY_LOG_PARENT_ID = "com.peldavex.mobile.cibn.log_parent_id";
    /**
     * Key for the int behind getUsLookSetting and setUsLookSetting, default 0.
     */
    private static final String KEY_US_LOOK_SETTING = "com.peldavex.mobile.cibn.us_look_setting";
    //最近一次登录的帐号信息
    private static final String KEY_LAST_LOGIN_NUM = "com.peldavex.mobile.cibn.last_login_num";
    //APK VERION CODE
    private static final String KEY_VERSION_CODE = "com.peldavex.mobile.cibn.verison.code";
    //USER_AGENT
    private static final String KEY_USER_AGENT = "com.peldavex.mobile.cibn.user.agent";
    //关于应用亮度设置
    private static final String KEY_LAST_BRIGHTNESS = "com.peldavex.mobile.cibn.last.config.brightness";
    // 引导页url保存
    private static final String KEY_GUIDE_IMAGE_URL = "com.peldavex.mobile.cibn.show_guide_imageview_url";
    //记录引导页 显示的次数
    private static final String KEY_GUIDE_IMAGE_TIME_COUNT = "com.peldavex.mobile.cibn.show_guide_imageview_time_count";
    //服务器host地址
    private static final String KEY_BASE_HOST = "com.peldavex.mobile.cibn.base.host";
    //最后一个label ID
    private static final String KEY_LABEL_RESOURCE_ID = "com.peldavex.mobile.cibn.label.resource.id";


    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = DownloadInit.getContext().getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static boolean containsKey(String key) {
        return getPrefs().contains(key);
    }

    public static void putBoolean(String key, boolean value) {
        // commit blocks until the value is written; its boolean result is ignored.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    public static void putFloat(String key, float value) {
        getPrefs().edit().putFloat(key, value).commit();
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getPrefs().getFloat(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    /**
     * A null context gives 0 regardless of defValue; otherwise the context is not used and the
     * shared prefs are read.
     */
    public static int getIntWithContext(Context cxt, String key, int defValue) {
        return cxt != null ? getPrefs().getInt(key, defValue) : 0;
    }

    public static void applyInt(String key, int value) {
        // apply updates the in-memory value at once and writes to disk in the background, unlike
        // the put methods.
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void clearAll() {
        // Removes every key in this file, including the sequence counter, which then restarts at
        // 1.
        getPrefs().edit().clear().commit();
    }

    /**
     * 根据key删除
     *
     * @param cxt
     * @param key
     */
    public static void removeKey(Context cxt, String key) {
        // The context only gates the call; the key is removed from the shared prefs with apply.
        if (cxt != null) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.remove(key);
            editor.apply();
        }
    }


    public static void setSeqId(int i) {
        getPrefs().edit().putInt(KEY_SEQ_ID, i).commit();
    }

    /**
     * 原子操作：自增1,并返回增长前的值
     */
    public static synchronized int nextSeqId() {
        // Defaults to 1 when unset, so the first call returns 1 and stores 2, and the next returns
        // 2. Being synchronized on the class keeps each read paired with its write among callers
        // of this method.
        int nextNum = getPrefs().getInt(KEY_SEQ_ID, 1);
        setSeqId(nextNum + 1);
        return nextNum;
    }

    public static String[] getRequestIds() {
        // The stored value is a comma-separated list; when unset, the default is built from the
        // user id, so user 42 gives ["0", "42", "0"].
        return getPrefs().getString(KEY_REQUEST_IDS, "0," + getUserId() + ",0").split(",");
    }

    public static void setWifiSetting(int i) {
        getPrefs().edit().putInt(KEY_WIFI_SETTING, i).commit();
    }

    public static int getWifiSetting() {
        return getPrefs().getInt(KEY_WIFI_SETTING, 0);
    }

    public static void setLogParentId(long i) {
        getPrefs().edit().putLong(KEY_LOG_PARENT_ID, i).commit();
    }

    public static long getLogParentId() {
        return getPrefs().getLong(KEY_LOG_PARENT_ID, 0);
    }

    public static void setUsLookSetting(int i) {
        getPrefs().edit().putInt(KEY_US_LOOK_SETTING, i).commit();
    }

    public static int getUsLookSetting() {
        return getPrefs().getInt(KEY_US_LOOK_SETTING, 0);
    }

    public static void setUserId(int i) {
        getPrefs().edit().putInt(KEY_USER_ID, i).commit();
    }

    public static int getUserId() {
        return getPrefs().getInt(KEY_USER_ID, 0);
    }

    //+++++User Info++++++++++
    public static void setUserInfo(String userInfo) {
        getPrefs().edit().putString(KEY_USER_INFO, userInfo).commit();
    }

    public static String getUserInfo() {
        return getPrefs().getString(KEY_USER_INFO, "");
    }

    //+++++User Info Login Type++++++++++
    public static void setUserInfoLoginType(int ut) {
        getPrefs().edit().putInt(KEY_USER_INFO_LOGIN_TYPE, ut).commit();
    }

    public static int getUserInfoLoginType() {
        return getPrefs().getInt(KEY_USER_INFO_LOGIN_TYPE, 0);
    }

    //+++++Last Login Num++++++++++
    public static void setLastLoginNum(String userInfo) {
        getPrefs().edit().putString(KEY_LAST_LOGIN_NUM, userInfo).commit();
    }

    public static String getLastLoginNum() {
        return getPrefs().getString(KEY_LAST_LOGIN_NUM, "");
    }

    public static void setVersionCode(String verison) {
        getPrefs().edit().putString(KEY_VERSION_CODE, verison).commit();
    }

    public static String getVersionCode() {
        return getPrefs().getString(KEY_VERSION_CODE, "");
    }

    public static void setUserAgent(String userAgent) {
        getPrefs().edit().putString(KEY_USER_AGENT, userAgent).commit();
    }

    public static String getUserAgent() {
        return getPrefs().getString(KEY_USER_AGENT, "");
    }
    //关于应用 亮度设置

    public static void setLastBrightness(float value) {
        getPrefs().edit().putFloat(KEY_LAST_BRIGHTNESS, value).commit();
    }

    public static float getLastBrightness() {
        // -1 means no brightness has been stored.
        return getPrefs().getFloat(KEY_LAST_BRIGHTNESS, -1);
    }

    /**
     * 设置引导页图片URL
     *
     * @param url
     */
    public static void setGuideImageUrl(String url) {
        getPrefs().edit().putString(KEY_GUIDE_IMAGE_URL, url).commit();
    }

    public static String getGuideImageUrl() {
        return getPrefs().getString(KEY_GUIDE_IMAGE_URL, "");

    }

    /**
     * 获取引导页 显示的次数
     */
    public static int getGuideImageTimeCount() {
        // Only read in this class; the count defaults to 0.
        return getPrefs().getInt(KEY_GUIDE_IMAGE_TIME_COUNT, 0);
    }

    //Base Host URL
    public static void setBaseHost(String base) {
        getPrefs().edit().putString(KEY_BASE_HOST, base).commit();
    }

    public static String getBaseHost() {
        return getPrefs().getString(KEY_BASE_HOST, "");
    }

    public static void setLabelResourceId(int id){
        getPrefs().edit().putInt(KEY_LABEL_RESOURCE_ID, id).commit();
    }

    /**
     * 自增1,并返回增长前的值
     */
    public static int nextLabelResourceId(){
        // Defaults to 0, so the first call returns 0 and stores 1; the read and the write run
        // without the class lock that nextSeqId holds.
        int id = getPrefs().getInt(KEY_LABEL_RESOURCE_ID, 0);
        getPrefs().edit().putInt(KEY_LABEL_RESOURCE_ID, id+1).commit();
        return id;
    }
}
