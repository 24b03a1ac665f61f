/*
 * Stores and reads int values in the private "wz_pre_basic" preferences file, logging each key on
 * access.
 */
package com.bramerix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedStore {
    /** SharedPreferences名称 */
    public static final String PREFER_BASIC = "wz_pre_basic";
    /** SharedPreferences中数据管理的实例 */
    private SharedPreferences sharedPreferences;

		public SharedStore(Context context) {
		    sharedPreferences = context.getSharedPreferences(PREFER_BASIC,
		            Context.MODE_PRIVATE);
		}
		public void putInteger(String key ,int value){
			sharedPreferences.edit().putInt(key, value).commit();
			Log.d("SharedStore", "SharedStore>>>>" + key + ";value:" + value);
		}
		
		
		public int getValue(String key){
			Log.d("SharedStore", "SharedStore get>>>>" + key);
			// -1 is returned for a missing key, so a stored -1 cannot be told apart from no value.
			return sharedPreferences.getInt(key, -1);
		}
}
