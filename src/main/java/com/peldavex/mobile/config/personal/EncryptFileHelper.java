/*
 * Stores and reads an MD5 digest of a PIN in a file under the private directory on external
 * storage. The file name is itself the MD5 of a string concatenated with the device model and
 * product. getBaseFileName derives that name, isExistConfig tests whether the file exists,
 * writeConfig replaces it with the hashed PIN, and readConfig returns the file contents as a
 * string. PinValidator compares those contents with the hash of the entered PIN.
 */
package com.peldavex.mobile.config.personal;

import android.os.Build;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EncryptFileHelper {

	static final String TAG = "EncryptFileHelper";

	private EncryptFileHelper() {

	}

	/**
	 * 根据手机型号和包名得到要存储的文件的名称
	 * 
	 * @param packageName
	 */
	public static String getBaseFileName(String packageName) {
		StringBuffer sb = new StringBuffer();
		// Because model and product are appended, the same package name gives a different file
		// name on a different device model.
		sb.append(packageName).append(android.os.Build.MODEL)
				.append(android.os.Build.PRODUCT);
		Log.d(TAG, "getBaseFileName >>" + sb.toString());
		String filename = MD5.hash(sb.toString());
		return filename;
	}

	/**
	 * 判断本地SDCARD的指定路径下BaseFileName是否存在
	 * 
	 * @param packageName
	 */
	public static boolean isExistConfig(String packageName) {
		String filename = getBaseFileName(packageName);
		String path = PriConfig.getPrivatePath(filename);
		Log.d(TAG, "isExistConfig >>" + path);
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 将PIN码的MD5写到SDCARD
	 * 
	 * @param packageName 未使用
	 * @param media
	 * @param pin
	 */
	public static void writeConfig(String packageName, String media, String pin) {
		// The name is derived from the media argument, so the same string must later reach
		// isCorrectPin as its packageName for the file to be found.
		String filename = getBaseFileName(media);
		String path = PriConfig.getPrivatePath(filename);
		File file = new File(path);
		Log.d(TAG, "writeConfig >>" + file);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			try {
				// Writes the 32-character hex text rather than raw digest bytes, so readConfig
				// returns a string directly comparable with MD5.hash output.
				bos.write(MD5.hash(pin).getBytes());
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (IOException e) {
			// Failures, including a missing parent directory, are only logged; the caller gets no
			// signal.
			e.printStackTrace();
			Log.d(TAG, "IOException >>" + e);
		}
	}

	public static String readConfig(String path) {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(new File(path));
			if(fileInputStream!=null){
				// 读取文件
				byte[] byteArry = IOUtils.readBytes(fileInputStream);
				return new String(byteArry);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("PinValidator", "error >>" + e);
		}finally{
			if(fileInputStream!=null){
				 try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
		}
		// Reached only when the file cannot be opened.
		return null;
	}


}
