/*
 * Wraps one private preferences file, "img3d4data" by default or any given name and mode. One
 * Editor is created in the constructor and reused by every write. Writes commit synchronously, and
 * reads go straight to the file.
 */
package com.bramerix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences保存信息
 */
public class SharedPreferencesUtils {
	// 配置文件名字
	private String name = "img3d4data";
	// 打开文件的类型
	private int mode = Context.MODE_PRIVATE;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedPreferencesUtils(Context context) {
		sp = context.getSharedPreferences(name, mode);
		editor = sp.edit();
	}

    public SharedPreferencesUtils(Context context, String name, int mode) {
        sp = context.getSharedPreferences(name, mode);
        editor = sp.edit();
    }
	/**
	 * All entries are put first and then committed together once.
	 */
	public void add(Map<String, String> map) {
		for (String str : map.keySet()) {
			editor.putString(str, map.get(str));
		}
		editor.commit();
	}

	/**
	 * 全部删除
	 * 
	 * @throws Exception
	 */
	public void deleteAll() throws Exception {
		editor.clear();
		editor.commit();
	}
	/**
	 * 删除指定项
	 */
	public void delete(String name) {
		editor.remove(name);
		editor.commit();
	}

	/**
	 * Returns "" when the key is absent.
	 */
	public String get(String mKey) {
		String value = "";
		if (sp != null) {
			value = sp.getString(mKey, "");
		}
		return value;
	}
	
	/**
	 * Changes made through the returned Editor are saved only when the caller commits or applies
	 * them.
	 */
	public SharedPreferences.Editor getEditor(){
		return editor;
	}

}
