/*
 * Keeps app settings and counters in one private SharedPreferences file, opened on first use
 * through the application context and then reused. The generic typed put and get helpers and the
 * setters and getters for fixed keys all go through getPrefs(). Most writes use commit(), which
 * writes to disk before returning. putIntAsync and removeKey use apply(), which returns at once
 * and writes in the background. Two counters hand out increasing numbers, and the request ids are
 * kept together as one comma-joined string.
 */
package com.jalredor.appstore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.bean.ResponseInfoBase;

public class SharePrefUtils {
	private static final String prefsName = "EYE3D_SP";
	/**
	 * Stays null until the first getPrefs() call, so AppStoreInit must already hold a context by
	 * then.
	 */
	private static SharedPreferences prefs = null;
	
	private static final String seqIdKey = "com.peldavex.mobile.cibn.seqid";
	private static final String sessionIdKey = "com.peldavex.mobile.cibn.sessionid";
	private static final String termIdKey = "com.peldavex.mobile.cibn.termid";
	private static final String userIdKey = "com.peldavex.mobile.cibn.userid";
	private static final String userInfoKey = "com.peldavex.mobile.cibn.userinfo";
	private static final String loginTypeKey = "com.peldavex.mobile.cibn.userinfo.login.type";
	private static final String requestIdsKey = "com.peldavex.mobile.cibn.request_ids";
	private static final String wifiSettingKey = "com.peldavex.mobile.cibn.wifi_setting";
	private static final String logParentIdKey = "com.peldavex.mobile.cibn.log_parent_id";
	private static final String usLookSettingKey = "com.peldavex.mobile.cibn.us_look_setting";
	private static final String lastLoginNumKey = "com.peldavex.mobile.cibn.last_login_num";
	private static final String versionCodeKey = "com.peldavex.mobile.cibn.verison.code";
	private static final String userAgentKey = "com.peldavex.mobile.cibn.user.agent";
	private static final String brightnessKey = "com.peldavex.mobile.cibn.last.config.brightness";
	private static final String guideImageUrlKey = "com.peldavex.mobile.cibn.show_guide_imageview_url";
	private static final String guideImageTimeCountKey = "com.peldavex.mobile.cibn.show_guide_imageview_time_count";
	private static final String baseHostKey = "com.peldavex.mobile.cibn.base.host";
	private static final String labelResourceIdKey = "com.peldavex.mobile.cibn.label.resource.id";
	public static SharedPreferences getPrefs() {
		// Loaded once and cached; later calls skip the context lookup.
		if (prefs == null) {
			prefs = AppStoreInit.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return prefs;
	}
	
	public static boolean contains2(String key) {
		return getPrefs().contains(key);
	}
	
	public static void putBoolean2(String key, boolean value) {
		getPrefs().edit().putBoolean(key, value).commit();
	}
	
	public static void putString2(String key, String value) {
		getPrefs().edit().putString(key, value).commit();
	}
	
	public static void putInt2(String key, int value) {
		getPrefs().edit().putInt(key, value).commit();
	}	
	
	public static void putFloat2(String key, float value) {
		getPrefs().edit().putFloat(key, value).commit();
	}
	
	public static void putLong2(String key, long value) {
		getPrefs().edit().putLong(key, value).commit();
	}

	/**
	 * The typed getters fall back to the default only when the key is absent. A key stored under a
	 * different type makes SharedPreferences throw ClassCastException.
	 */
	public static boolean getBoolean2(String key, boolean defaultValue) {
		return getPrefs().getBoolean(key, defaultValue);
	}
	
	public static String getString2(String key, String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}

	public static int getInt2(String key, int defaultValue) {
		return getPrefs().getInt(key, defaultValue);
	}
	
	public static float getFloat2(String key, float defaultValue) {
		return getPrefs().getFloat(key, defaultValue);
	}
	
	public static long getLong2(String key, long defaultValue) {
		return getPrefs().getLong(key, defaultValue);
	}
	
	/**
	 * With a null context the result is 0, not defaultValue. The context is used for nothing else,
	 * since the read goes through getPrefs().
	 */
	public static int getIntIfContext(Context context,String key,int defaultValue){
		return context!=null?getPrefs().getInt(key, defaultValue):0;
	}
	
	public static void putIntAsync(String key, int value) {
		SharedPreferences.Editor e = getPrefs().edit();
		e.putInt(key, value);
		// apply() may still be writing to disk when this returns, but reads in the same process
		// already see the new value.
		e.apply();
	}
	
	public static void clearPrefs() {
		// Removes every key, including both counters, so afterwards nextSeqId starts again at 1
		// and nextLabelResourceId at 0.
		getPrefs().edit().clear().commit();
	}
	
	public static void removeKey(Context context, String key) {
		// Same null-context guard as getIntIfContext; the removal is written with apply().
		if (context != null) {
			SharedPreferences.Editor e = getPrefs().edit();
			e.remove(key);
			e.apply();
		}
	}
	
	public static void setSeqId(int seqId) {
		getPrefs().edit().putInt(seqIdKey, seqId).commit();
	}
	
	/**
	 * Returns the stored value and stores the next one: with nothing saved, the first call returns
	 * 1 and leaves 2. Because the method is synchronized, its read and write act as one step among
	 * its own callers, so two threads calling it cannot receive the same number.
	 */
	public synchronized static int nextSeqId() {
		int nSeqId = getPrefs().getInt(seqIdKey, 1);
		setSeqId(nSeqId + 1);
		return nSeqId;
	}

	public static void saveRequestIds(ResponseInfoBase ri) {
		StringBuffer br = new StringBuffer();
		// Stores "sessionId,userId,termId". The user id comes from the stored preference at save
		// time, not from ri. A comma inside sessionId or termId would shift the fields when
		// getRequestIds splits them, and a null field is written as "null".
		br.append(ri.sessionId).append(",").append(getUserId()).append(",").append(ri.termId);
		getPrefs().edit().putString(requestIdsKey, br.toString()).commit();
	}

	public static String[] getRequestIds() {
		// Before any save, the default uses the current user id: with user id 42 the result is
		// ["0","42","0"]. After a save, the middle entry is the user id as it was at that save.
		String ids = getPrefs().getString(requestIdsKey, "0," + getUserId() + ",0");
		return ids.split(",");
	}

	public static void setWifiSetting(int setting){
		getPrefs().edit().putInt(wifiSettingKey, setting).commit();
	}

	public static int getWifiSetting(){
		return getPrefs().getInt(wifiSettingKey, 0);
	}

	public static void setLogParentId(long parentId){
		getPrefs().edit().putLong(logParentIdKey, parentId).commit();
	}

	public static long getLogParentId(){
		return getPrefs().getLong(logParentIdKey, 0);
	}

	public static void setUsLookSetting(int setting){
		getPrefs().edit().putInt(usLookSettingKey, setting).commit();
	}

	public static int getUsLookSetting(){
		return getPrefs().getInt(usLookSettingKey, 0);
	}

	public static void setUserId(int userId) {
		getPrefs().edit().putInt(userIdKey, userId).commit();
	}
	
	public static int getUserId() {
		return getPrefs().getInt(userIdKey, 0);
	}

	public static void setUserInfo(String userInfo) {
		getPrefs().edit().putString(userInfoKey, userInfo).commit();
	}

	public static String getUserInfo() {
		return getPrefs().getString(userInfoKey, "");
	}
	
	public static void setLoginType(int type) {
		getPrefs().edit().putInt(loginTypeKey, type).commit();
	}

	public static int getLoginType() {
		return getPrefs().getInt(loginTypeKey, 0);
	}
	
	public static void setLastLoginNum(String loginnum) {
		getPrefs().edit().putString(lastLoginNumKey, loginnum).commit();
	}

	public static String getLastLoginNum() {
		return getPrefs().getString(lastLoginNumKey, "");
	}

	public static void setVersionCode(String vcode){
		getPrefs().edit().putString(versionCodeKey, vcode).commit();
	}

	public static String getVersionCode(){
		return getPrefs().getString(versionCodeKey, "");
	}

	public static void setUserAgent(String userAgent) {
		getPrefs().edit().putString(userAgentKey, userAgent).commit();
	}

	public static String getUserAgent() {
		return getPrefs().getString(userAgentKey, "");
	}
	
	public static void setBrightness(float brightness){
		getPrefs().edit().putFloat(brightnessKey, brightness).commit();
	}
	
	public static float getBrightness(){
		// The long literal -1l converts to -1.0f, which is returned when no brightness has been
		// stored.
		return getPrefs().getFloat(brightnessKey, -1l);
	}

	public static void setGuideImageUrl(String guideImageUrl) {
		getPrefs().edit().putString(guideImageUrlKey, guideImageUrl).commit();
	}

	public static String getGuideImageUrl() {
		return getPrefs().getString(guideImageUrlKey, "");
	}

	public static void setGuideImageTimeCount(int timeCount) {
		getPrefs().edit().putInt(guideImageTimeCountKey, timeCount).commit();
	}

	public static int getGuideImageTimeCount() {
		return getPrefs().getInt(guideImageTimeCountKey, 0);
	}
	
	public static void setBaseHost(String baseHost) {
		getPrefs().edit().putString(baseHostKey, baseHost).commit();
	}
	
	public static String getBaseHost() {
		return getPrefs().getString(baseHostKey, "");
	}

	public static void setLabelResourceId(int labelResourceId) {
		getPrefs().edit().putInt(labelResourceIdKey, labelResourceId).commit();
	}

	/**
	 * 通过统计id保证标签唯一性
	 */
	public static int nextLabelResourceId() {
		// Starts at 0 and stores the value plus one, so the first call returns 0 and the next
		// returns 1.
		int nLabelResourceId=getPrefs().getInt(labelResourceIdKey, 0);
		getPrefs().edit().putInt(labelResourceIdKey, nLabelResourceId+1).commit();
		return nLabelResourceId;
	}
}
