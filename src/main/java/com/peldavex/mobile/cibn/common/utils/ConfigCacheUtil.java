/*
 * Stores and reads small text caches as files under the app directory on external storage from
 * SDHandler.getAppDir(), and can clear that directory. readText and loadCache both build the path
 * as app dir plus separator plus name and read it through SDHandler.readString; readText yields ""
 * on any miss, while loadCache yields null. writeText creates the app directory when storage is
 * mounted, then overwrites the named file.
 */
package com.peldavex.mobile.cibn.common.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class ConfigCacheUtil<T> {

    /**
     * Gives "" when storage is null, when the file is missing or is not a regular file, or when
     * reading throws, because the IOException is swallowed.
     */
    public static String readText(String storage) {
        String res = "";
        if (storage == null) {
            return res;
        }
        String filePath = SDHandler.getAppDir() + File.separator + storage;
        final File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            try {
                res = SDHandler.readString(file);
            } catch (IOException e) {
            }
        }
        return res;
    }

    public static boolean hasCachedText(String storage) {
        // Any line read yields non-empty text, since readString appends "\r\n" per line, so only a
        // missing, unreadable or zero-length file counts as not cached.
        return !readText(storage).equals("");
    }

    /**
     * @Description 加载类别缓存
     */
    public static String loadCache(String storageFileName, Class resultClass) {
        // A null or empty name, or a null resultClass, gives null; resultClass is only checked
        // here and plays no part in reading.
        if (storageFileName == null || storageFileName.length() == 0) {
            return null;
        }
        if (resultClass == null) {
            return null;
        }
        String res = "";
        String filePath = SDHandler.getAppDir() + File.separator + storageFileName;
        final File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            try {
                res = SDHandler.readString(file);
            } catch (IOException e) {
                return null;
            }
        }
        if (!isEnabled()) {
            writeText("", storageFileName);
            return null;
        } else if (TextUtils.isEmpty(res)) {
            return null;
        }
        return res;
    }

    public static void writeText(String text, String fileName) {
        // Text containing this marker is never written, so any earlier cache content for the file
        // stays as it was.
        if (text.contains("授权失败")) {
            return;
        }

        File appF0lder = new File("" + SDHandler.getAppDir());

        // The folder is created only when external storage is mounted; otherwise writeString may
        // fail, and that exception is printed, not thrown.
        if (!appF0lder.exists() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appF0lder.mkdirs();
        }
        File imageFolder = new File(SDHandler.getAppDir() + File.separator + fileName);
        try {
            SDHandler.writeString(imageFolder, text);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 删除缓存
     */
    public static void deleteRecursively(File f) {
        // A null argument means clearing the whole app directory, and only when external storage
        // is mounted.
        if (f == null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {

                    File appF0lder = SDHandler.getAppDir();

                    if (appF0lder.exists()) {
                        deleteRecursively(appF0lder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        } else if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                File child = files[i];
                deleteRecursively(child);
            }
        }
    }

    private static boolean isEnabled() {
        return true;
    }
}
