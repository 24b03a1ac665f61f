/*
 * Builds paths under the app's folder on external storage, reads and writes whole text files,
 * deletes file trees, and reports the free and total space of the data and external partitions
 * through StatFs. Each directory getter joins the external storage root, appRootPath and a
 * subfolder, e.g. root + "/Android/data/com.peldavex.mobile.cibn/files/" + "image/pic/", and none
 * of them creates the folder. readString hands the file stream to readStream, which rewrites every
 * line ending as "\r\n". getStoragePaths combines the primary external root with writable mount
 * points parsed from the output of the mount command.
 */
package com.peldavex.mobile.cibn.common.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 文件存储，Environment 操作
 */
public class SDHandler {

    // 私有目录下根目录 路径
    private static final String appRootPath = "/Android/data/" + "com.peldavex.mobile.cibn" + "/files/";

    // 用户图像（缓存
    private static final String userDir = "user/";
    /**
     * Both share the image/ parent folder, so they sit side by side under it.
     */
    private static final String picDir = "image/" + "pic/";
    private static final String emojiDir = "image/" + "emoji/";

    private static final String scriptDir = "script/";

    private static final String updateDir = "UpdateFiles/";

    private static final String advDir = "adv/";
    /**
     * 获取App的根目录
     *
     * @return
     */
    public static File getAppDir() {
        // Path under external storage ending in /Android/data/com.peldavex.mobile.cibn/files/. It is
        // not created here.
        return new File(Environment.getExternalStorageDirectory() + appRootPath);
    }

    /**
     * 获取用户数据 的根目录
     *
     * @return
     */
    public static String getUserDir() {
        // Returned as a String ending in "/", unlike getAppDir, which returns a File.
        return Environment.getExternalStorageDirectory() + appRootPath + userDir;
    }

    /**
     * 获取PIC 的根目录
     *
     * @return
     */
    public static String getPicDir() {
        return Environment.getExternalStorageDirectory() + appRootPath + picDir;
    }

    /**
     * 获取SCRIPT 的根目录
     *
     * @return
     */
    public static String getScriptDir() {
        return Environment.getExternalStorageDirectory() + appRootPath + scriptDir;
    }

    /**
     * 获取ADV 的根目录
     *
     * @return
     */
    public static String getAdvDir() {
        return Environment.getExternalStorageDirectory() + appRootPath + advDir;
    }

    /**
     * 获取Emoji 的根目录
     *
     * @return
     */
    public static String getEmojiDir() {
        return Environment.getExternalStorageDirectory() + appRootPath + emojiDir;
    }

    /**
     * 获取Update 的根目录
     *
     * @return
     */
    public static String getUpdateDir() {
        return Environment.getExternalStorageDirectory() + appRootPath + updateDir;
    }

    /**
     *
     * @Description 写入字符
     * @param file
     * @param str
     * @throws IOException
     */
    public static void writeString(File file, String str) throws IOException {
        DataOutputStream dout = null;
        try {
            dout = new DataOutputStream(new FileOutputStream(file));
            // getBytes uses the platform default charset, the same one InputStreamReader in
            // readStream decodes with.
            byte[] buf = str.getBytes();
            // FileOutputStream truncates an existing file first, so this replaces the content
            // rather than appending.
            dout.write(buf);
        } finally {
            // The stream is closed even when write throws; an exception from close itself
            // propagates to the caller.
            if (dout != null) {
                dout.close();
            }
        }
    }

    /**
     *
     * @Description 读取字符
     * @param file
     * @return
     * @throws IOException
     */
    public static String readString(File file) throws IOException {
        InputStream i = null;
        try {
            i = new FileInputStream(file);
            return readStream(i);
        } finally {
            if (i != null) {
                i.close();
            }
        }
    }

    public static String readStream(InputStream i) throws IOException {
        StringBuffer sb = new StringBuffer();
        BufferedReader is = null;
        try {
            is = new BufferedReader(new InputStreamReader(i));
            String line;
            // readLine strips "\n", "\r" or "\r\n", and each line is re-terminated with "\r\n", so
            // "a\nb" becomes "a\r\nb\r\n" and an empty file gives "".
            while ((line = is.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return sb.toString();
    }

    /**
     *
     * @Description 删除所有文件
     * @param f
     */
    public static void deleteRecursively(File f) {
        // A path that does not exist is ignored.
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File[] files = f.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    File child = files[i];
                    deleteRecursively(child);
                }
            }
            // Children are removed first, so a directory is empty when deleted here; for a plain
            // file this repeats the earlier delete.
            f.delete();
        }
    }

    /**
     *
     * @Description 获取 Data 的可用容量
     * @return
     */
    public static long getDataAvailableSize() {
        String path = Environment.getDataDirectory().getAbsolutePath();
        return getAvailableBytes(path);
    }

    /**
     *
     * @Description 获取 SD 的可用容量
     * @return
     */
    public static long getExternalAvailableSize() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return getAvailableBytes(path);
    }
    /**
     *
     * @Description 获取路径的可用容量
     * @param path
     * @return
     */
    private static long getAvailableBytes(String path) {
        StatFs stat = new StatFs(path);
        // The int block values are widened to long before multiplying, so 4096-byte blocks times
        // 1,000,000 available blocks gives 4,096,000,000 without int overflow.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     *
     * @Description 获取 Data 的总容量
     * @return
     */
    public static long getDataTotalSize() {

        File path = Environment.getDataDirectory();
        // Uses the total block count rather than available blocks, and checks no mount state since
        // this is the data partition.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long totalSize = totalBlocks * blockSize;

        return totalSize;
    }
    /**
     *
     * @Description 获取 SD 的总容量
     * @return
     */
    public static long getExternalTotalSize() {

        // Returns -1 when external storage is not mounted, so callers must allow a negative
        // result.
        if (isExternalMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long totalSize = totalBlocks * blockSize;

            return totalSize;
        }
        return -1;
    }
    /**
     *
     * @Description SD 状态
     * @return
     */
    public static boolean isExternalMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @Description 获取内部和外部存储路径
     */
    public static List<String> getStoragePaths() {
        List<String> list = new ArrayList<String>();
        String state = Environment.getExternalStorageState();
        File sdDir = Environment.getExternalStorageDirectory();
        // The primary root is listed first, and only when mounted, an existing directory, and
        // writable.
        if (state.equals(Environment.MEDIA_MOUNTED) && sdDir.exists() && sdDir.isDirectory() && sdDir.canWrite())
        {
            list.add(sdDir.getAbsolutePath());
        }
        Process proc = null;
        BufferedReader br = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Each line of the mount command's output describes one mounted filesystem.
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                // Lines containing any of these words are skipped outright.
                if (!line.contains("secure") && !line.contains("asec") && !line.contains("firmware") && !line.contains("shell") && !line.contains("obb") && !line.contains("legacy") && !line.contains("data")) {
                    // Only lines mentioning fat, fuse or storage are considered further.
                    if (line.contains("fat") || line.contains("fuse") || line.contains("storage")) {
                        // 挂载点为每行第二列
                        String[] mount_array = line.split(" ");
                        if (mount_array.length > 1) {
                            String path = mount_array[1];
                            if (path.contains("/") && !path.contains("data") && !path.contains("Data")) {
                                // The primary root is excluded here because it may already have
                                // been added above.
                                if (new File(path).exists() && new File(path).isDirectory() && new File(path).canWrite() && !path.equals(sdDir.getAbsolutePath()))
                                {
                                    list.add(path);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Failure to run or read the command is only printed; the list then holds whatever was
            // collected before it.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (proc != null) {
                // The child process is destroyed whether or not reading succeeded.
                proc.destroy();
            }
        }

        return list;
    }
}
