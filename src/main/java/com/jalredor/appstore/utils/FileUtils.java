/*
 * Filesystem helpers. An instance resolves relative paths against a base directory, which is the
 * external root by default, to create files and directories and to write a stream to disk. Static
 * methods test whether paths exist, list files, and delete files or directory trees.
 * removeMismatchedApks walks a tree the same way and uses PackageInfoUtils to check an APK in the
 * update directory before deciding what to keep. Many methods catch exceptions and print or ignore
 * them instead of throwing.
 */
package com.jalredor.appstore.utils;

import android.content.Context;
import android.os.Environment;

import com.jalredor.appstore.AppStoreInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * This prefix is joined to relative paths with no separator added. With the default root,
     * paths must start with a slash; the one-argument constructor appends a slash itself.
     */
    private String basePath;

    public String getBasePath() {
        return basePath;
    }

    public FileUtils() {
        basePath = ContantsUtils.externalRootDir;
    }

    public FileUtils(String extraPath) {
        basePath = extraPath + "/";
    }

    /**
     * Returns the File whether or not it was newly created, because the boolean from createNewFile
     * is ignored. If the parent directory does not exist, createNewFile throws an IOException.
     */
    public File createFile(String path) throws IOException {
        File f = new File(basePath + path);
        f.createNewFile();
        return f;
    }

    public File createDirectory(String path) {
        File f = new File(basePath + path);
        f.mkdirs();
        return f;
    }

    public static File ensureDirectory(String path) {
        File f = new File(path);
        f.mkdirs();
        return f;
    }

    public static boolean fileExists(String fullname) {
        File f = new File(fullname);
        return f.exists();
    }

    public static boolean pathExists(String fullpath) {
        File f = new File(fullpath);
        return f.exists();
    }

    /**
     * fileDir is joined directly to fileName, so it should end with a separator. The directory is
     * created first so that createFile can succeed. The stream is copied in 4096-byte chunks until
     * read returns -1. The input stream is not closed here; the caller still owns it.
     */
    public File writeStreamToFile(String fileDir, String fileName, InputStream is) {
        File file = null;
        OutputStream os = null;
        try {
            createDirectory(fileDir);
            file = createFile(fileDir + fileName);
            os = new FileOutputStream(file);
            int read = 0;

            byte[] buffer = new byte[4096];
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Deletes the files inside path and recurses into subfolders, but leaves the folders
     * themselves and path in place. Returns true when at least one subdirectory was found, not
     * when something was deleted. A missing path returns false.
     */
    public static boolean deleteDirectoryContents(String path) {
        boolean deleteSuper = false;
        File file = new File(path);
        if (!file.exists()) {
            return deleteSuper;
        }
        if (file.isDirectory()) {
            String[] filelist = file.list();

            for (int i = 0; i < filelist.length; i++) {
                File delfile;
                // 确定删除文件的路径是否存在'/'
                if (path.endsWith(File.separator)) {
                    delfile = new File(path + filelist[i]);
                } else {
                    delfile = new File(path + File.separator + filelist[i]);
                }
                if (delfile.isFile()) {
                    delfile.delete();
                }
                if (delfile.isDirectory()) {
                    deleteDirectoryContents(path + "/" + filelist[i]);
                    deleteSuper = true;
                }
            }
        }
        return deleteSuper;
    }

    /**
     * Works like deleteDirectoryContents, except that a plain file at path is deleted itself.
     * Subdirectories still remain, and the return value again reports whether a subdirectory was
     * seen.
     */
    public static boolean deletePathRecursively(String path) {
        boolean deleteSuper = false;
        File file = new File(path);
        if (!file.exists()) {
            return deleteSuper;
        }
        if (!file.isDirectory()) {
            file.delete();
        } else {
            String[] filelist = file.list();

            for (int i = 0; i < filelist.length; i++) {
                File delfile;
                // 确定删除文件的路径是否存在'/'
                if (path.endsWith(File.separator)) {
                    delfile = new File(path + filelist[i]);
                } else {
                    delfile = new File(path + File.separator + filelist[i]);
                }
                if (delfile.isFile()) {
                    delfile.delete();
                }
                if (delfile.isDirectory()) {
                    deletePathRecursively(path + "/" + filelist[i]);
                    deleteSuper = true;
                }
            }
        }
        return deleteSuper;
    }

    /**
     * 清空指定目录下的文件。
     */
    public static void clearDirectory(String path) {
        try {
            FileUtils.deleteDirectoryContents(path);
            path.toString();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 获取指定路径下所有文件
     */
    public static String[] listFilePaths(String dir) {
        File f = new File(dir);
        File[] files = f.listFiles();
        // listFiles returns null when dir is missing or is not a directory, which gives an empty
        // array here. Only plain files at the top level are returned, as absolute paths;
        // subdirectories are not entered.
        if (files == null) {
            return new String[0];
        }

        List<String> filePathList = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {
            File fileTmp = files[i];
            if (fileTmp.isFile()) {
                filePathList.add(fileTmp.getAbsolutePath());
            }
        }

        String[] filePaths = new String[filePathList.size()];

        for (int i = 0; i < filePathList.size(); i++)
            filePaths[i] = filePathList.get(i);

        return filePaths;
    }

    /**
     * A single file, or an empty directory, is deleted. In a non-empty directory, a child is kept
     * when its path contains packageName and the update directory's packageName.apk both parses
     * and carries this app's package name; every other child is handled recursively. Returns true
     * only when a child was kept at this level. Results of the recursive calls are discarded, and
     * an exception returns the result reached so far.
     */
    public static boolean removeMismatchedApks(Context cxt, File file, String packageName) {
        boolean result = false;
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    deleteFileSafely(file);
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files == null || files.length == 0) {
                        deleteFileSafely(file);
                    } else {
                        for (File f : files) {
                            if (f.getAbsolutePath().contains(packageName)
                                    && PackageInfoUtils.isArchiveValid(cxt, SDHandler.getUpdateDir() + packageName + ".apk")
                                    && AppStoreInit.packageInfo.packageName.equals(PackageInfoUtils.getArchivePackageName(cxt, SDHandler.getUpdateDir() + packageName + ".apk"))) {
                                result = true;
                            } else {
                                removeMismatchedApks(cxt, f, packageName);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return result;
    }

    /**
     * 先重命名再删除文件。
     */
    private static synchronized void deleteFileSafely(File file) {
        // Appends the current time in milliseconds to form the new name. If the rename fails, the
        // delete targets a path that does not exist and the original file stays.
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
        //移动目标
        file.renameTo(to);
        to.delete();
    }

    /**
     * 递归删除文件，目录为空时删除该目录。
     */
    public static void deleteRecursively(File file) {
        // A non-empty directory only has its children processed, so the directory itself is
        // removed on a later call once it is empty. Any exception is swallowed.
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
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
            // 忽略异常
        }
    }

    /**
     * 确保应用数据目录存在。
     */
    public static void createAppDataDir() {
        // Runs only when nothing exists at this path. mkdirs then creates the path together with
        // any missing parent folders.
        String createApkPath = android.os.Environment.getExternalStorageDirectory() + "/Android/data/com.peldavex.mobile.cibn/";
        File appDataFile = new File(createApkPath);
        if (!appDataFile.exists() && !appDataFile.isDirectory()) {
            deleteFileSafely(appDataFile);
            appDataFile.mkdirs();
        }
    }
}
