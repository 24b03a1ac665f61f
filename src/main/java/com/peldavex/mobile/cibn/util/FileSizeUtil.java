/*
 * Measures storage use: the size of one file, the summed size of a directory tree, the app's
 * external data folder, and the number of files in a tree. A formatter renders byte counts with B,
 * K, M or G units. Callers share one lazily created instance.
 */
package com.peldavex.mobile.cibn.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class FileSizeUtil {
    private static FileSizeUtil instance = null;
    public static FileSizeUtil getInstance(){
        if(instance == null){
            instance = new FileSizeUtil();
        }
        return instance;
    }

    //取得文件大小
    public long getFileSize(File f)throws Exception{
        long size = 0;
        if(f.exists()){
            FileInputStream fis = new FileInputStream(f);
            try {
                // available() on a freshly opened stream is taken as the file's size.
                size = fis.available();
            } finally {
                fis.close();
            }
        }else{
            // A missing file is created empty and reported as size 0.
            f.createNewFile();
            System.out.println("文件不存在");
        }
        return size;
    }

    //取得文件夹大小
    public long getDirectorySize(File f)throws Exception{
        long size = 0;
        // listFiles returns null for a non-directory, so f must be a readable directory;
        // getAppDataSize catches what this throws.
        File[] fileList = f.listFiles();
        for(int i=0; i<fileList.length; i++){
            if(fileList[i].isDirectory()){
                size += getDirectorySize(fileList[i]);
            }else{
                size += fileList[i].length();
            }
        }
        return size;
    }

    /**
     * 获取APP数据大小
     */
    public long getAppDataSize(){
        long size=0;
        File fileData = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.peldavex.mobile.cibn");
        if (fileData.exists()) {
            try {
                size = getDirectorySize(fileData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }
    //转换文件大小
    public  String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("#.00");
        long megaByte = 1024 * 1024;
        long gigaByte = 1024 * 1024 * 1024;
        // Units step by 1024 and print with two decimals, so 1536 gives 1.50K and 512000 gives
        // 500.00K. The #.00 pattern drops a leading zero, so 0 gives .00B.
        if (size < 1024) {
            return format.format((double) size) + "B";
        } else if (size < megaByte) {
            return format.format((double) size / 1024) + "K";
        } else if (size < gigaByte) {
            return format.format((double) size / megaByte) + "M";
        } else {
            return format.format((double) size / gigaByte) + "G";
        }
    }

    //递归求取目录文件个数
    public long getFileCount(File f){
        long size = 0;
        File[] fileList = f.listFiles();
        // Starts with the direct entry count, then each subdirectory is swapped for the files
        // inside it: 2 files plus a subfolder holding 3 files gives 3 + 3 - 1 = 5.
        size = fileList.length;
        for(int i=0; i<fileList.length; i++){
            if(fileList[i].isDirectory()){
                size = size + getFileCount(fileList[i]);
                size --;
            }
        }
        return size;
    }

    public String formatFileSize(long size) {
        return formatSize(size);
    }
}
