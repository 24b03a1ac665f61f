/*
 * Wraps one private SharedPreferences file with typed getters and setters, plus named accessors
 * for request ids, user data, settings and two counters. The preferences object is fetched lazily
 * from ShareInit's application context on first use and cached in a static field, so that context
 * must exist before any call. Most writes use commit, which writes to disk synchronously and
 * blocks the caller, while putIntApply and removeKey use apply instead. saveRequestIds and
 * getRequestIds keep the request ids as one comma-joined string. nextSeqId and nextLabelResourceId
 * hand out increasing numbers that persist across launches.
 */
package com.peldavex.mobile.cibn.share.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldavex.mobile.cibn.ShareInit;
import com.peldavex.mobile.cibn.share.beans.share.ResponseInfoBase;

/**
 * SharedPreference工具类
 */
public class SharePrefUtils {
    /**
     * Every key below lives in this single file, so clear wipes all of them together.
     */
    private static final String PREFS_NAME = "EYE3D_SP";
    private static final String KEY_SEQ_ID = "com.peldavex.mobile.cibn.seqid";
    private static final String KEY_SESSION_ID = "com.peldavex.mobile.cibn.sessionid";
    private static final String KEY_TERM_ID = "com.peldavex.mobile.cibn.termid";
    private static final String KEY_USER_ID = "com.peldavex.mobile.cibn.userid";
    private static final String KEY_USER_INFO = "com.peldavex.mobile.cibn.userinfo";
    private static final String KEY_USER_INFO_LOGIN_TYPE = "com.peldavex.mobile.cibn.userinfo.login.type";
    private static final String KEY_REQUEST_IDS = "com.peldavex.mobile.cibn.request_ids";
    private static final String KEY_WIFI_SETTING = "com.peldavex.mobile.cibn.wifi_setting";
    private static final String KEY_LOG_PARENT_ID = "com.peldavex.mobile.cibn.log_parent_id";
    private static final String KEY_US_LOOK_SETTING = "com.peldavex.mobile.cibn.us_look_setting";
    private static final String KEY_LAST_LOGIN_NUM = "com.peldavex.mobile.cibn.last_login_num";
    private static final String KEY_VERSION_CODE = "com.peldavex.mobile.cibn.verison.code";
    private static final String KEY_USER_AGENT = "com.peldavex.mobile.cibn.user.agent";
    private static final String KEY_LAST_CONFIG_BRIGHTNESS = "com.peldavex.mobile.cibn.last.config.brightness";
    private static final String KEY_SHOW_GUIDE_IMAGE_URL = "com.peldavex.mobile.cibn.show_guide_imageview_url";
    private static final String KEY_SHOW_GUIDE_TIME_COUNT = "com.peldavex.mobile.cibn.show_guide_imageview_time_count";
    private static final String KEY_BASE_HOST = "com.peldavex.mobile.cibn.base.host";
    private static final String KEY_LABEL_RESOURCE_ID = "com.peldavex.mobile.cibn.label.resource.id";

    /**
     * Cached after the first getPreferences call and never reset afterwards.
     */
    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = ShareInit.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    /**
     * commit writes synchronously and returns a success flag, which these setters do not return to
     * the caller.
     */
    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).commit();
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getPreferences().getFloat(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    /**
     * The context is only null-checked and never otherwise used; a null context returns 0 rather
     * than defValue.
     */
    public static int getIntWithContext(Context context, String key, int defValue) {
        return context != null
                ? getPreferences().getInt(key, defValue) : 0;
    }

    /**
     * apply updates memory at once and writes to disk in the background, unlike the commit-based
     * setters above.
     */
    public static void putIntApply(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Also resets both counters, so nextSeqId starts again at 1 and nextLabelResourceId at 0.
     */
    public static void clear() {
        getPreferences().edit().clear().commit();
    }

    /**
     * Does nothing when context is null; otherwise removes the key with apply.
     */
    public static void removeKey(Context context, String key) {
        if (context != null) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public static void putSeqId(int seqId) {
        getPreferences().edit().putInt(KEY_SEQ_ID, seqId).commit();
    }

    /**
     * Synchronized so two calls of this method cannot read the same value. Returns the stored
     * value, default 1, and stores it plus one: with nothing saved the first call returns 1 and
     * saves 2, and the next returns 2. At Integer.MAX_VALUE the stored value wraps to
     * Integer.MIN_VALUE.
     */
    public static synchronized int nextSeqId() {
        int seqId = getPreferences().getInt(KEY_SEQ_ID, 1);
        putSeqId(seqId + 1);

        return seqId;
    }

    /* sessionId, userId, termId */
    public static void saveRequestIds(ResponseInfoBase ri) {
        // Joins sessionId, the currently stored user id and termId with commas, e.g. session s1,
        // user 7 and term t9 give s1,7,t9. ri must not be null, and a field containing a comma
        // would shift the parts getRequestIds splits out.
        StringBuffer sb = new StringBuffer();
        sb.append(ri.sessionId).append(",")
          .append(getUserId()).append(",")
          .append(ri.termId);
        getPreferences().edit().putString(KEY_REQUEST_IDS, sb.toString()).commit();
    }

    public static int getSeqId() {
        // Not a plain getter: each call advances the counter through nextSeqId.
        return nextSeqId();
    }

    public static String[] getSessionInfo() {
        return getRequestIds();
    }

    public static String[] getRequestIds() {
        // Before saveRequestIds has run, the default is built from the current user id, e.g. user
        // 7 gives 0,7,0 and three parts. split drops trailing empty strings, so a stored value
        // ending in a comma yields fewer than three parts.
        return getPreferences().getString(KEY_REQUEST_IDS, "0" + "," + getUserId() + "," + "0").split(",");
    }

    public static void setWifiSetting(int wifiSetting) {
        getPreferences().edit().putInt(KEY_WIFI_SETTING, wifiSetting).commit();
    }

    public static int getWifiSetting() {
        return getPreferences().getInt(KEY_WIFI_SETTING, 0);
    }

    public static void setLogParentId(long logParentId) {
        getPreferences().edit().putLong(KEY_LOG_PARENT_ID, logParentId).commit();
    }

    public static long getLogParentId() {
        return getPreferences().getLong(KEY_LOG_PARENT_ID, 0L);
    }

    public static void setUsLookSetting(int mode) {
        getPreferences().edit().putInt(KEY_US_LOOK_SETTING, mode).commit();
    }

    public static int getUsLookSetting() {
        return getPreferences().getInt(KEY_US_LOOK_SETTING, 0);
    }

    public static void setUserId(int userId) {
        getPreferences().edit().putInt(KEY_USER_ID, userId).commit();
    }

    public static int getUserId() {
        // Returns 0 when no user id was saved; saveRequestIds and the default of getRequestIds
        // embed this value.
        return getPreferences().getInt(KEY_USER_ID, 0);
    }

    public static void setUserInfo(String userInfo) {
        getPreferences().edit().putString(KEY_USER_INFO, userInfo).commit();
    }

    public static String getUserInfo() {
        // Returns an empty string, not null, when unset; getUserInfoJson returns the same value.
        return getPreferences().getString(KEY_USER_INFO, "");
    }

    public static String getUserInfoJson() {
        return getUserInfo();
    }

    public static void setLoginType(int value) {
        getPreferences().edit().putInt(KEY_USER_INFO_LOGIN_TYPE, value).commit();
    }

    public static int getLoginType() {
        return getPreferences().getInt(KEY_USER_INFO_LOGIN_TYPE, 0);
    }

    public static void setLastLoginNum(String lastLoginNum) {
        getPreferences().edit().putString(KEY_LAST_LOGIN_NUM, lastLoginNum).commit();
    }

    public static String getLastLoginNum() {
        return getPreferences().getString(KEY_LAST_LOGIN_NUM, "");
    }

    public static void setVersionCode(String versionCode) {
        getPreferences().edit().putString(KEY_VERSION_CODE, versionCode).commit();
    }

    public static String getVersionCode() {
        return getPreferences().getString(KEY_VERSION_CODE, "");
    }

    public static void setUserAgent(String ua) {
        getPreferences().edit().putString(KEY_USER_AGENT, ua).commit();
    }

    public static String getUserAgent() {
        return getPreferences().getString(KEY_USER_AGENT, "");
    }

    public static void setLastBrightness(float brightness) {
        getPreferences().edit().putFloat(KEY_LAST_CONFIG_BRIGHTNESS, brightness).commit();
    }

    public static float getLastBrightness() {
        // Returns -1 when nothing was saved, so callers can tell an unset value from a stored one
        // as long as -1 is never stored.
        return getPreferences().getFloat(KEY_LAST_CONFIG_BRIGHTNESS, -1f);
    }

    public static void setShowGuideImageUrl(String url) {
        getPreferences().edit().putString(KEY_SHOW_GUIDE_IMAGE_URL, url).commit();
    }

    public static String getShowGuideImageUrl() {
        return getPreferences().getString(KEY_SHOW_GUIDE_IMAGE_URL, "");
    }

    public static void setShowGuideTimeCount(int time) {
        getPreferences().edit().putInt(KEY_SHOW_GUIDE_TIME_COUNT, time).commit();
    }

    public static int getShowGuideTimeCount() {
        return getPreferences().getInt(KEY_SHOW_GUIDE_TIME_COUNT, 0);
    }

    public static void setBaseHost(String baseHost) {
        getPreferences().edit().putString(KEY_BASE_HOST, baseHost).commit();
    }

    public static String getBaseHost() {
        return getPreferences().getString(KEY_BASE_HOST, "");
    }

    public static void setLabelResourceId(int labelResourceId) {
        getPreferences().edit().putInt(KEY_LABEL_RESOURCE_ID, labelResourceId).commit();
    }

    public static int nextLabelResourceId() {
        // Counts from 0 instead of 1: with nothing saved the first call returns 0 and stores 1.
        // Unlike nextSeqId, it is not synchronized.
        int current = getPreferences().getInt(KEY_LABEL_RESOURCE_ID, 0);
        getPreferences().edit().putInt(KEY_LABEL_RESOURCE_ID, current + 1).commit();

        return current;
    }
}
