/*
 * Builds app storage paths under the external storage root, and reads, writes and deletes files
 * there. Each directory getter returns a string ending in a separator, so callers such as
 * FileUtils append names directly, e.g. getUpdateDir() + name + ".apk". None of the getters
 * creates the directory it names.
 */
package com.jalredor.video.download.utils;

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

    private static final String FILES_PATH_SUFFIX = "/Android/data/com.peldavex.mobile.cibn/files/";
    //用户文件放的位置
    private static final String USER_DIR_SUFFIX = "user/";
    //emoji表情缓存文件放的位置
    private static final String EMOJI_DIR_SUFFIX = "image/emoji/";
    //图片缓存文件放的位置
    private static final String PIC_DIR_SUFFIX = "image/pic/";
    //apk更新文件存放位置
    private static final String UPDATE_DIR_SUFFIX = "UpdateFiles/";

    public static File getAppFilesDir() {
        return new File(Environment.getExternalStorageDirectory() + FILES_PATH_SUFFIX);
    }

    public static String getUserDir() {
        return Environment.getExternalStorageDirectory() + FILES_PATH_SUFFIX + USER_DIR_SUFFIX;
    }

    public static String getPicDir() {
        return Environment.getExternalStorageDirectory() + FILES_PATH_SUFFIX + PIC_DIR_SUFFIX;
    }

    public static String getEmojiDir() {
        return Environment.getExternalStorageDirectory() + FILES_PATH_SUFFIX + EMOJI_DIR_SUFFIX;
    }

    public static String getUpdateDir() {
        return Environment.getExternalStorageDirectory() + FILES_PATH_SUFFIX + UPDATE_DIR_SUFFIX;
    }

    /**
     * Overwrites the file with the string's bytes in the platform default charset; the stream is
     * closed even if the write throws.
     */
    public static void writeString(File file, String string) throws IOException {
        DataOutputStream dataOutputStream = null;
        try {
            dataOutputStream = new DataOutputStream(new FileOutputStream(file));
            dataOutputStream.write(string.getBytes());
        } finally {
            if (dataOutputStream != null)
                dataOutputStream.close();
        }
    }

    public static String readStringFromFile(File file) throws IOException {
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return readStringFromStream(fis);
        } finally {
            if (fis != null)
                fis.close();
        }
    }

    public static String readStringFromStream(InputStream inputStream) throws IOException {
        String line = null;
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            // Decodes with the platform default charset and appends "\r\n" to every line, so
            // "a\nb" reads back as "a\r\nb\r\n" and an empty stream gives "". Closing the reader
            // also closes the stream passed in.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line).append("\r\n");
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Deletes depth-first: children go before the directory, so the final delete finds it empty. A
     * path that does not exist is left alone.
     */
    public static void deleteFileOrDir(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                // listFiles can return null, and the loop condition treats that as a directory
                // with no children.
                for (int i = 0; files != null && i < files.length; i++) {
                    deleteFileOrDir(files[i]);
                }
            }
            file.delete();
        }
    }
}
