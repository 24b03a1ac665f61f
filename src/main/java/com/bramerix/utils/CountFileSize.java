package com.bramerix.utils;

import java.io.File;

/**
 * Size of a file or folder.
 */
public class CountFileSize {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /** Size of the file or folder at path in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB); 0 if missing. */
    public static double getFileOrFilesSize(String path, int sizeType) {
        File file = new File(path);
        long size = file.isDirectory() ? folderSize(file) : file.length();
        switch (sizeType) {
            case SIZETYPE_B:
                return size;
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / 1048576.0;
            case SIZETYPE_GB:
                return size / 1073741824.0;
            default:
                return 0;
        }
    }

    private static long folderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? folderSize(f) : f.length();
            }
        }
        return size;
    }
}
