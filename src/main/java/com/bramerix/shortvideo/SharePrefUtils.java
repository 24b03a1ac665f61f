/*
 * Wraps one private SharedPreferences file that holds request state: a rising sequence number, the
 * comma-joined session, user and terminal ids, the numeric user id and a stored user info string.
 * Every accessor goes through getPreferences, which opens the file once and caches it. Writes use
 * commit, so they finish synchronously before returning.
 */
package com.bramerix.shortvideo;

import android.content.Context;
import android.content.SharedPreferences;

import com.bramerix.base.Init;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;

/**
 * SharedPreferences工具类
 * 
 *
 */
public class SharePrefUtils {

	/**
	 * Cached on the first call to getPreferences and reused afterwards.
	 */
	private static SharedPreferences sp;
	// 文件名字
	private static final String SP_NAME = "EYE3D_SP";
	// seqid
	private static final String SP_SEQ_ID = "com.peldavex.mobile.cibn.seqid";
	// 3个req:sessionId,userId,termId
	private static final String SP_REQUEST_IDS = "com.peldavex.mobile.cibn.request_ids";
	// userId
	private static final String SP_USER_ID = "com.peldavex.mobile.cibn.userid";

	private static final String SP_USER_INFO = "com.peldavex.mobile.cibn.userinfo";

	public static SharedPreferences getPreferences() {
		if (sp == null) {
			sp = Init.getInstance().getContext()
					.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sp;
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	public static int getInt(String key, int defaultInt){
		return getPreferences().getInt(key, defaultInt);
	}


	public static void saveSeqId(int seqId) {
		getPreferences().edit().putInt(SP_SEQ_ID, seqId).commit();
	}

	/**
	 * 每次获取该seqId都在原值基础上+1,并保存到Preference
	 * 
	 * @return seqId;
	 */
	public static synchronized int getSeqId() {
		// The default of 1 starts the numbering: the first call stores 2 and returns 1, and with 7
		// stored it saves 8 and returns 7. synchronized keeps two callers from getting the same
		// number.
		int seqId = getPreferences().getInt(SP_SEQ_ID, 1);
		saveSeqId(++seqId);
		return --seqId;
	}

	public static void saveRequestId(ResponseInfoBase responseBase) {
		StringBuffer sb = new StringBuffer();
		// The middle slot takes the user id saved in preferences at this moment, not a value from
		// the response.
		sb.append(responseBase.sessionId).append(",").append(getUserId()+"").append(",")
				.append(responseBase.termId);
		getPreferences().edit().putString(SP_REQUEST_IDS, sb.toString())
				.commit();
	}

	/**
	 * @return String[]; req由三个字段组成,以“，”分割
	 */
	public static String[] getRequestId() {
		// Without a saved value the result is built from defaults: with user id 42 it is "0,42,0",
		// which splits into three elements.
		return getPreferences().getString(SP_REQUEST_IDS,
				Constants.DEFAULT_TERMID + ","+getUserId()+","+Constants.DEFAULT_TERMID)
				.split(",");
		
	}

	public static void saveUserId(int userId) {
		getPreferences().edit().putInt(SP_USER_ID, userId).commit();
	}

	public static int getUserId() {
		return getPreferences().getInt(SP_USER_ID, 0);
	}

	public static void saveUserInfo(String userinfo) {
		getPreferences().edit().putString(SP_USER_INFO, userinfo).commit();
	}
	
	public static String getUserInfo() {
		// Returns an empty string, not null, when no user info was saved.
		return getPreferences().getString(SP_USER_INFO, "");
	}
}
