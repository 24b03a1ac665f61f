/*
 * Wraps one private SharedPreferences file, EYE3D_SP, behind static getters and setters; the file
 * is opened from the application instance on first use and then cached. Generic put and get
 * methods take any key, while the named accessors fix the key and the default for each setting.
 * Most writes go through commit, which writes synchronously on the calling thread; putIntApply and
 * removeKey use apply instead. nextSeqId and nextLabelResourceId are read-then-increment counters.
 * saveRequestIds packs the session, user and terminal ids into one comma-separated string, and
 * getRequestIds splits it back apart.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;

public class SharePrefUtils {
    /**
     * Name of the single preferences file. Every key below lives in it, so clearAll wipes all of
     * them together.
     */
    private static final String PREF_NAME = "EYE3D_SP";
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

    private static final String KEY_BRIGHTNESS = "com.peldavex.mobile.cibn.last.config.brightness";

    private static final String KEY_BASE_HOST = "com.peldavex.mobile.cibn.base.host";

    // static label id,start 0
    private static final String KEY_LABEL_RESOURCE_ID = "com.peldavex.mobile.cibn.label.resource.id";

    private static final String KEY_GAME_ENTRANCE_TIP = "com.peldavex.mobile.cibn.home.tips.game.entrance";

    /**
     * Cached handle, filled by the first getPrefs call and reused by every later one.
     */
    private static SharedPreferences prefs;

    /**
     * Every accessor goes through here, so the file is opened once and later calls share the same
     * object.
     */
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = Eyes3DApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }
    public static boolean contains(String key) {
        return getPrefs().contains(key);
    }

    public static void putBoolean(String key, boolean value) {
        // commit writes before returning. Its success flag is not passed back, so callers cannot
        // tell whether the write reached disk.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    public static void putFloat(String key,float value){
        getPrefs().edit().putFloat(key,value).commit();
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public static int getInt(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public static float getFloat(String key, float def) {
        return getPrefs().getFloat(key, def);
    }

    public static long getLong(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    /**
     * Returns 0, not def, when context is null; otherwise context plays no further part. Example:
     * a null context with def 5 gives 0.
     */
    public static int getIntWithContext(Context context, String key, int def) {
        int res = 0;
        if (context != null)
            res = getPrefs().getInt(key, def);
        return res;
    }

    /**
     * Unlike putInt, apply updates the in-memory values at once and writes to disk in the
     * background, so the caller does not wait on disk.
     */
    public static void putIntApply(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Removes every key in the file, including the user id and the sequence counter, so the next
     * nextSeqId returns 1 again.
     */
    public static void clearAll() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear().commit();
    }

    /**
     * Does nothing when context is null; otherwise context is not used, and the removal is written
     * with apply.
     */
    public static void removeKey(Context context, String key) {
        if (context != null) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public static void setSeqId(int seqId) {
        getPrefs().edit().putInt(KEY_SEQ_ID, seqId).commit();
    }

    /**
     * Synchronized on the class, so two callers of this method cannot both read the same value.
     * The counter starts at 1 when the key is missing. Example: the first call returns 1 and
     * stores 2; the next returns 2 and stores 3.
     */
    public synchronized static int nextSeqId() {
        int seqId = getPrefs().getInt(KEY_SEQ_ID, 1);
        setSeqId(seqId + 1);
        return seqId;
    }

    /**
     * Joins sessionId, the user id currently stored in preferences and termId with commas, so
     * setUserId must run first for the right user id to be saved. Example: session s1, user 42 and
     * term t9 give "s1,42,t9".
     */
    public static void saveRequestIds(ResponseInfoBase result) {
        StringBuffer idbuffer = new StringBuffer();
        idbuffer.append(result.sessionId).append(",").append(getUserId()).append(",").append(result.termId);
        getPrefs().edit().putString(KEY_REQUEST_IDS, idbuffer.toString()).commit();
    }

    public static String[] getRequestIds() {
        // Callers read indices 0, 1 and 2 as the session, user and terminal ids. Before any save,
        // the default is built from the current user id, for example "0,42,0".
        String ids = getPrefs().getString(KEY_REQUEST_IDS, "0," + getUserId() + "," + "0");
        return ids.split(",");
    }

    public static void setWifiSetting(int value) {
        getPrefs().edit().putInt(KEY_WIFI_SETTING, value).commit();
    }

    public static int getWifiSetting() {
        return getPrefs().getInt(KEY_WIFI_SETTING,0);
    }

    /**
     * Parent id taken from the reply to a type-101 statistics report. Crash-log uploads send it
     * with each record.
     */
    public static void setLogParentId(long parentId) {
        getPrefs().edit().putLong(KEY_LOG_PARENT_ID, parentId).commit();
    }

    public static long getLogParentId() {
        return getPrefs().getLong(KEY_LOG_PARENT_ID,0);
    }

    public static void setUsLookSetting(int setting) {
        getPrefs().edit().putInt(KEY_US_LOOK_SETTING,setting).commit();
    }

    public static int getUsLookSetting() {
        return getPrefs().getInt(KEY_US_LOOK_SETTING,0);
    }

    public static void setUserId(int userId) {
        getPrefs().edit().putInt(KEY_USER_ID, userId).commit();
    }


    public static int getUserId() {
        return getPrefs().getInt(KEY_USER_ID, 0);
    }

    public static void setUserInfo(String userInfo) {
        getPrefs().edit().putString(KEY_USER_INFO, userInfo).commit();
    }

    public static String getUserInfo() {
        return getPrefs().getString(KEY_USER_INFO, "");
    }

    public static void setLoginType(int loginType) {
        getPrefs().edit().putInt(KEY_USER_INFO_LOGIN_TYPE, loginType).commit();
    }

    public static int getLoginType() {
        return getPrefs().getInt(KEY_USER_INFO_LOGIN_TYPE, 0);
    }

    public static void setLastLoginNum(String lastLoginNum) {
        getPrefs().edit().putString(KEY_LAST_LOGIN_NUM, lastLoginNum).commit();
    }

    public static String getLastLoginNum() {
        return getPrefs().getString(KEY_LAST_LOGIN_NUM, "");
    }

    public static void setVersionCode(String versionCode) {
        getPrefs().edit().putString(KEY_VERSION_CODE, versionCode).commit();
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

    public static void setBrightness(float brightness) {
        getPrefs().edit().putFloat(KEY_BRIGHTNESS, brightness).commit();
    }

    public static float getBrightness() {
        // -1 means no brightness has been saved yet, which lets callers tell that case apart from
        // a stored level.
        return getPrefs().getFloat(KEY_BRIGHTNESS, -1f);
    }

    public static void setBaseHost(String BaseHost) {
        getPrefs().edit().putString(KEY_BASE_HOST, BaseHost).commit();
    }

    public static String getBaseHost() {
        return getPrefs().getString(KEY_BASE_HOST, "");
    }

    public static void setLabelResourceId(int resourceId) {
        getPrefs().edit().putInt(KEY_LABEL_RESOURCE_ID, resourceId).commit();
    }

    /**
     * Returns the stored value and then saves that value plus one, so the first call returns 0 and
     * stores 1.
     */
    public static int nextLabelResourceId() {
        int id = getPrefs().getInt(KEY_LABEL_RESOURCE_ID,0);
        getPrefs().edit().putInt(KEY_LABEL_RESOURCE_ID,id + 1).commit();
        return id;
    }

    /**
     * This setter only writes true. The flag reads false again only after the key is removed or
     * the file is cleared.
     */
    public static void setGameEntranceTip() {
        getPrefs().edit().putBoolean(KEY_GAME_ENTRANCE_TIP, true).commit();
    }

    public static boolean isGameEntranceTipSet() {
        return getPrefs().getBoolean(KEY_GAME_ENTRANCE_TIP, false);
    }

    // ---- the same store under the names other screens use

    private static final String KEY_CACHE_SWITCH = "com.peldavex.mobile.cibn.cache.switch";
    private static final String KEY_ADV_IMAGE = "com.peldavex.mobile.cibn.adv.image";
    private static final String KEY_ADV_COUNTDOWN = "com.peldavex.mobile.cibn.adv.countdown";

    public static int getSeqId() {
        // Not a plain read: it delegates to nextSeqId, so each call advances the stored counter.
        return nextSeqId();
    }

    /** {sessionId, userId, termId} saved from the last login. */
    public static String[] getSessionInfo() {
        // Returns the same array as getRequestIds; getLoginIds and getLoginInfo below return it
        // too.
        return getRequestIds();
    }

    public static String[] getLoginIds() {
        return getRequestIds();
    }

    public static String[] getLoginInfo() {
        return getRequestIds();
    }

    public static void saveLoginResponse(ResponseInfoBase result) {
        // Packs the ids the same way as saveRequestIds, including reading the user id from
        // preferences at save time.
        saveRequestIds(result);
    }

    public static void saveUserId(int userId) {
        setUserId(userId);
    }

    public static void saveUserInfo(String userInfo) {
        setUserInfo(userInfo);
    }

    public static String getUserInfoJson() {
        return getUserInfo();
    }

    /** 1 when the cache switch of the settings screen is on, 0 when off. */
    public static int getCacheSwitchState() {
        return getInt(KEY_CACHE_SWITCH, 0);
    }

    public static void setCacheSwitchState(int state) {
        putInt(KEY_CACHE_SWITCH, state);
    }

    /** Url of the picture kept for the start-up picture screen. */
    public static String getAdvImage() {
        return getString(KEY_ADV_IMAGE, "");
    }

    public static void setAdvImage(String url) {
        putString(KEY_ADV_IMAGE, url);
    }

    /** Seconds the start-up picture stays; 0 shows no countdown. */
    public static int getAdvCountdown() {
        return getInt(KEY_ADV_COUNTDOWN, 0);
    }
}
