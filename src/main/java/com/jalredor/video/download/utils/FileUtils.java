/*
 * Creates, fills, lists and deletes files and directories on external storage. Instance methods
 * resolve names against a base directory fixed at construction, so saveStreamToFile first makes
 * the subdirectory, then the file, then copies the stream into it. Static helpers take full paths
 * instead. The clearing helpers walk a tree recursively and report whether they met any
 * subdirectory. isApkInstalledIn prunes a directory, keeping only children that match a given name
 * while the APK at the SDHandler update path parses and carries the package name held by
 * DownloadInit. Most failures are printed or swallowed, not thrown.
 */
package com.jalredor.video.download.utils;

import android.content.Context;
import android.os.Environment;

import com.jalredor.video.download.DownloadInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    private String baseDirectory;
    /**
     * Default base path under the external storage root, read from Environment once per instance
     * when the field initializer runs.
     */
    public final String defaultDirectory = Environment.getExternalStorageDirectory() + "/eyes3d";


    /**
     * No trailing separator is added here, unlike the String constructor, so names given to
     * createFile and createSubDirectory must start with one.
     */
    public FileUtils() {
        baseDirectory = defaultDirectory;
    }

    public String getBaseDirectory() {
        return baseDirectory;
    }

    /**
     * Appends a separator, so dir "/data/x" gives base "/data/x/" and names are then joined
     * without a leading one.
     */
    public FileUtils(String dir) {
        baseDirectory = dir + "/";
    }

    public File createFile(String filename) throws IOException {
        File file = new File(baseDirectory + filename);
        // createNewFile returns false without error when the file already exists, so an existing
        // file is reused; a missing parent directory makes it throw IOException.
        file.createNewFile();
        return file;
    }

    public File createSubDirectory(String directory) {
        File dir = new File(baseDirectory + directory);
        // mkdirs also creates missing parents; its result is ignored and the File is returned
        // either way.
        dir.mkdirs();
        return dir;
    }

    public static File createDirectory(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }

    /**
     * Same check as pathExists: true for a file or a directory.
     */
    public static boolean fileExists(String path) {
        File dir = new File(path);
        return dir.exists();
    }

    public static boolean pathExists(String route) {
        File route_file = new File(route);
        return route_file.exists();
    }

    /**
     * The target path is base + directory + filename, so directory needs a trailing separator:
     * "dl/" and "a.mp4" give base + "dl/a.mp4".
     */
    public File saveStreamToFile(String directory, String filename, InputStream in) {
        File file = null;
        OutputStream out = null;
        try {
            createSubDirectory(directory);
            file = createFile(directory + filename);
            out = new FileOutputStream(file);
            // Copies in 4096-byte chunks and writes exactly the count just read; read returns -1
            // only at end of stream. The input stream is left open for the caller.
            byte buffer[] = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } catch (Exception e) {
            // Any failure is only printed; the returned File is null if createFile did not
            // succeed, or points at a partly written file.
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 清空目录中的文件，并递归清空子目录 -- 返回是否包含子目录
     *
     * @param path 目录路径
     * @return boolean
     */
    static public boolean clearDirectory(String path) {
        // Set to true once a subdirectory is found at this level; the results of the recursive
        // calls are not used.
        boolean isClear = false;
        File file = new File(path);
        if (file.exists()) {//判断该路径下文件是否存在
            if (file.isDirectory()) {//判断该路径是否是目录
                // list() yields bare names, so each is joined to path with a separator added only
                // when path lacks one: "/a" + "x" and "/a/" + "x" both give "/a/x".
                String[] names = file.list();
                for (int i = 0; i < names.length; i++) {
                    File f;
                    if (path.endsWith(File.separator)) {
                        f = new File(path + names[i]);//前面路径加上后面的文件 然后组合成新的文件完整路径
                    } else {
                        f = new File(path + File.separator + names[i]);
                    }
                    if (f.isFile()) {//调用检测是否是文件，是文件删除
                        f.delete();
                    }
                    //不是文件 是目录
                    if (f.isDirectory()) {//判断是文件还是目录
                        // Directories themselves are never deleted here, only the files below
                        // them, so the directory tree stays in place.
                        clearDirectory(path + "/" + names[i]);//参照上面 组合成新的路径递归循环
                        isClear = true;
                    }
                }
            }
        }
        return isClear;
    }


    /**
     * 删除文件，或删除目录中的所有文件（目录本身保留）
     *
     * @param path 路径
     * @return boolean 包含子目录时为true
     */
    static public boolean deleteDirectory(String path) {
        boolean isClear = false;
        File file = new File(path);
        if (file.exists()) {//判断该路径下文件是否存在
            // A plain file path is deleted outright and returns false; for a directory the walk is
            // the same as in clearDirectory.
            if (!file.isDirectory()) {//不是目录则直接删除
                file.delete();
            } else {
                String[] names = file.list();
                for (int i = 0; i < names.length; i++) {
                    File f;
                    if (path.endsWith(File.separator)) {
                        f = new File(path + names[i]);//前面路径加上后面的文件 然后组合成新的文件完整路径
                    } else {
                        f = new File(path + File.separator + names[i]);
                    }
                    if (f.isFile()) {//调用检测是否是文件，是文件删除
                        f.delete();
                    }
                    //不是文件 是目录
                    if (f.isDirectory()) {//判断是文件还是目录
                        deleteDirectory(path + "/" + names[i]);//参照上面 组合成新的路径递归循环
                        isClear = true;
                    }
                }
            }
        }
        return isClear;
    }

    /**
     * 清空目录，忽略异常
     * @param path 目录路径
     */
    static public void clearDirectoryQuietly(final String path) {
        // Only exceptions are absorbed; the boolean from clearDirectory is dropped.
        try {
            FileUtils.clearDirectory(path);
            path.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String[] listFilePaths(String path) {
        // 遍历文件夹获取当前路径下的文件
        File dir = new File(path);
        // listFiles gives null when path is not a readable directory, and that maps to an empty
        // array.
        File files[] = dir.listFiles();
        if (files == null) {
            return new String[0];
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Lists only regular files directly inside path; subdirectories are neither listed nor
            // entered.
            if (file.isFile()) {
                list.add(file.getAbsolutePath());
            }
        }
        String[] strs = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strs[i] = list.get(i);
        }
        return strs;
    }


    /**
     * 检测目录中是否有与当前包名一致的升级apk文件
     * 其余文件与空目录一律删除
     *
     * @return true 找到匹配的apk
     */
    static public boolean isApkInstalledIn(Context context, File file, String name) {
        // True only if a direct child matched; matches found by the recursive calls are not
        // counted.
        boolean result = false;
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    // A lone file, whether passed in at the top or reached by recursion, is
                    // deleted.
                    forceDelete(file);
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    // 删除文件夹中的所有文件包括子目录
                    if (files == null || files.length == 0) {
                        forceDelete(file);
                    } else {
                        for (File f : files) {
                            //如果文件名包含升级名，并且包名匹配
                            if (f.getAbsolutePath().contains(name)
                                    && PackageInfoUtils.isApkInstallable(context, SDHandler.getUpdateDir() + name + ".apk")
                                    && DownloadInit.packageInfo.packageName.equals(PackageInfoUtils.getApkPackageName(context, SDHandler.getUpdateDir() + name + ".apk"))) {
                                result = true;
                            } else {
                                //否则一律删除
                                isApkInstalledIn(context, f, name);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 重命名后删除文件
     */
    static private synchronized void forceDelete(File file) {
        // The new name is the old path with the current milliseconds appended, e.g. "/d/a" becomes
        // "/d/a123", and the file is removed under that name. If renameTo fails, the delete
        // targets a name that does not exist and the original stays.
        File newFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(newFile);
        newFile.delete();
    }

    /**
     * 递归删除文件，空目录删除自身
     *
     * @param file 文件路径
     */
    static public void deleteRecursively(File file) {
        try {

            if (file.exists()) {
                // Files are deleted at once, and so is an empty or unlistable directory; a
                // non-empty directory loses its contents but stays until a later call finds it
                // empty.
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    // 删除文件夹中的所有文件包括子目录
                    if (files == null || files.length == 0) {
                        file.delete();
                    } else {
                        for (File f : files) {
                            deleteRecursively(f);
                        }

                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 检测SD卡的app目录
     * 如果不存在，则自行创建该文件夹
     */
    static public void createAppDataDir() {
        String appTag = "/Android/data/com.peldavex.mobile.cibn/";
        final File dir = new File(Environment.getExternalStorageDirectory() + appTag);

        // 创建文件夹
        if (!dir.exists()) {
            // Reached only when the path is missing, where isDirectory is also false, so this
            // branch always runs then; forceDelete finds nothing to rename and mkdirs builds the
            // whole chain.
            if (!dir.isDirectory()) {
                forceDelete(dir);
                dir.mkdirs();
            }
        }
    }

}
