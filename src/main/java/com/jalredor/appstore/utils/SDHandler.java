/*
 * Builds paths under the app's data folder on external storage, and does whole-file text reads and
 * writes and recursive deletion. Each directory getter prepends the external storage root that the
 * platform reports at call time to the shared data path, so the result follows that root if it
 * changes. writeFile and readFile open and close their own streams. readFile hands its stream to
 * readStream, which wraps it in a reader and closes it through that reader.
 */
package com.jalredor.appstore.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SDHandler {
	
	/**
	 * All paths end with "/", so callers can append a file name directly. With a storage root of
	 * "/storage/emulated/0", getUserDir() gives
	 * "/storage/emulated/0/Android/data/com.peldavex.mobile.cibn/files/user/". None of these getters
	 * creates the directory.
	 */
	private static final String appDataPath = "/Android/data/com.peldavex.mobile.cibn/files/";
	private static final String userDirPath = "user/";
	private static final String picDirPath = "image/pic/";
	private static final String emojiDirPath = "image/emoji/";
	private static final String updateDirPath = "UpdateFiles/";
	
	
	/**
	 * 返回应用数据文件夹文件
	 */
	public static File getAppDir() {
		// Unlike the other getters this returns a File rather than a String, so callers can test
		// or create the directory with the File API directly.
		return new File(Environment.getExternalStorageDirectory()+appDataPath);
	}

	/**
	 * 返回用户信息文件夹路径
	 */
	public static String getUserDir() {
		return Environment.getExternalStorageDirectory() + appDataPath+userDirPath;
	}

	/**
	 * 返回图片存放路径
	 */
	public static String getPicDir() {

		return Environment.getExternalStorageDirectory() + appDataPath+picDirPath;
	}
	
	/**
	 * 返回用户自定义表情存放路径
	 */
	public static String getEmojiDir() {

		return Environment.getExternalStorageDirectory() + appDataPath+emojiDirPath;
	}
	/**
	 * 返回APP更新的的存放路径
	 */
	public static String getUpdateDir() {

		return Environment.getExternalStorageDirectory() + appDataPath+updateDirPath;
	}
	/**
	 * 写入文件内容
	 * @param file 文件
	 * @param content 值
	 * @throws IOException
	 */
	public static void writeFile(final File file, final String content)
			throws IOException {
		DataOutputStream stream = null;

		// Any existing content is replaced. getBytes() uses the platform default charset, so
		// readFile decodes the text correctly only under the same default. The finally block
		// closes the stream even when the write throws.
		try {
			stream = new DataOutputStream(new FileOutputStream(file));
			stream.write(content.getBytes());
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	/**
	 * 
	 * 读取文件内容
	 * @param file 文件
	 * @throws IOException
	 */
	public static String readFile(final File file) throws IOException {
		InputStream stream = null;

		try {
			stream = new FileInputStream(file);
			return readStream(stream);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	public static String readStream(final InputStream stream)
			throws IOException {
		final StringBuffer buffer = new StringBuffer();
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(stream));
			String line = null;

			while ((line = reader.readLine()) != null) {
				// Every line, including the last, is followed by "\r\n", whatever its original
				// ending was: "a\nb" comes back as "a\r\nb\r\n", and an empty stream gives "".
				buffer.append(line).append("\r\n");
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		return buffer.toString();
	}
	/**
	 * 删除文件以及文件夹内容
	 * @param file
	 */
	public static void deleteRecursively(File file){
		// A path that does not exist is left alone. Children are removed before the directory
		// itself, because a directory is deleted only when it is empty. Every delete result is
		// ignored, so a failure leaves the remaining files in place without any signal.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				// listFiles returns null on an I/O error; the children are then skipped, and the
				// final delete of a non-empty directory fails.
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteRecursively(files[i]);
					}
				}
			}
			file.delete();
		}
	}
}
