/*
 * Keeps text responses as one file per key under the SDHandler base directory and reads them back
 * as raw strings or parsed ResponseInfoBase objects. Writes go through writeCache, and clearCache
 * deletes the stored files. The methods at the end pass straight through to these.
 */
package com.peldavex.mobile.cibn.util;

import android.os.Environment;
import android.text.TextUtils;

import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;

import java.io.File;
import java.io.IOException;

/**配置文件缓存 */
public class ConfigCacheUtil<T> {

	/**
	 * 是否已缓存导航数据
	 */
	public static boolean isNavigateCached(){
		return hasCache("getNavigateListvideo");
	}

	/**
	 * Always true, so readCacheString never blanks the file and only maps empty content to null.
	 */
	private static boolean isCacheEnabled(){
		return true;
	}

	/**
	 * 查询是否有指定缓存
	 * @param cacheName
	 */
	public static boolean hasCache(String cacheName){
		// False for a null key, a missing file, a read error or an empty file, since readCache
		// returns "" in each case.
		return !readCache(cacheName).equals("");
	}

	/**
	 * 读取数据
	 * @param key
	 */
	public static String readCache(String key){
		if (key == null){
			return "";
		}

		String result = "";
		File file = new File(SDHandler.getBaseFile() + File.separator + key);
		if (file.exists() && file.isFile()) {
			try {
				result = SDHandler.readFile(file);
			} catch (IOException e) {
				return result;
			}
		}

		return result;
	}

	/**
	 * 读取返回的消息中的Data字符串, 仅在开启缓存的时候才真正读取缓存
	 * @param key
	 */
	public static String readCacheString(String key, Class type){
		if (key == null || key.length() == 0 || type == null){
			return null;
		}

		String result = "";
		File file = new File(SDHandler.getBaseFile() + File.separator + key);
		if (file.exists() && file.isFile()) {
			try {
				result = SDHandler.readFile(file);
			} catch (IOException e) {
				return null;
			}
		}
		// With isCacheEnabled returning true, only the final else runs, which keeps non-empty text
		// and turns an empty result into null.
		if (!isCacheEnabled()){
			writeCache("", key);
		}

		if (!isCacheEnabled()){
			result = null;
		}else{
			result = TextUtils.isEmpty(result) ? null : result;
		}

		return result;
	}

	/**
	 * 读取返回的消息
	 * @param key
	 */
	public static ResponseInfoBase readCachedResponse(String key, Class type){
		if (key == null || key.length() == 0 || type == null){
			return null;
		}

		String result = "";
		File file = new File(SDHandler.getBaseFile() + File.separator + key);
		if (file.exists() && file.isFile()) {
			try {
				result = SDHandler.readFile(file);
			} catch (IOException e) {
				return null;
			}
		}

		// A missing file leaves result empty and it is still handed to fromJson; null comes back
		// unless parsing yields an object whose data field is set.
		ResponseInfoBase responseInfoBase = ResponseInfoBase.fromJson(
				result,
				type
		);

		return responseInfoBase == null || responseInfoBase.data == null ? null : responseInfoBase;
	}

	public static void writeCache(String content, String key){
		// Content containing the authorization-failure text is never stored, so an earlier copy
		// under the same key is kept.
		if (content.contains("授权失败")){
			return;
		}


		File file = new File( SDHandler.getBaseFile() + "");
		// The base directory is created only while external storage is mounted; write exceptions
		// are printed, not thrown.
		if (!file.exists() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file.mkdirs();
		}

		file = new File( SDHandler.getBaseFile() + File.separator + key);
		try {
			SDHandler.writeString(file, content);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除缓存内容
	 * @param file 文件或者目录
	 */
	public static void clearCache(File file) {
		// A null argument means the whole base directory; files are deleted at every depth while
		// the directories themselves stay.
		if (file == null) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					file = SDHandler.getBaseFile();
					if (file.exists()) {
						clearCache(file);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File files[] = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				clearCache(files[i]);
			}
		}
	}

	// ---- the same cache under the names other screens use

	public static String getCacheJson(String key){
		return readCache(key);
	}

	public static void saveCache(String content, String key){
		writeCache(content, key);
	}

	public static ResponseInfoBase getCachedResponse(String key, Class type){
		return readCachedResponse(key, type);
	}

	public static ResponseInfoBase readCache(String key, Class type){
		return readCachedResponse(key, type);
	}
}
