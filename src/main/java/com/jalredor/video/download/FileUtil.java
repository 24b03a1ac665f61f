/*
 * Static helpers for file work on external storage: sizing and formatting byte counts, building
 * paths under the storage root, listing, copying, creating, deleting and renaming files. Copying
 * and deleting recurse through directories depth-first. Failures are mostly reported through a
 * return value (false, an empty string or null) or a printed stack trace rather than a thrown
 * exception.
 */
package com.jalredor.video.download;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtil
{

    void doNothing()
    {
    }

    /**
     * Returns true at the first extension that filename ends with, and false for an empty array.
     * Matching is case-sensitive, so ".MP4" does not match ".mp4".
     */
    private static boolean endsWithAny(String filename, String[] extensions)
    {
        boolean retval = false;
        for (String ext : extensions)
        {
            if (filename.endsWith(ext))
            {
                retval = true;
                break;
            }
        }
        return retval;
    }

    /**
     * 计算文件夹大小
     *
     * @param file 传入文件对象
     * @return 返回文件夹大小 单位：字节
     */
    public static long getFolderSize(File file)
    {
        long size = 0;
        // A null or non-directory argument gives 0.
        if (file != null && file.isDirectory())
        {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList)
            {
                if (aFileList.isFile())
                {
                    size += aFileList.length();
                }
                else if (aFileList.isDirectory())
                {
                    // For each subdirectory, adds the directory entry's own length() as well as
                    // the recursive size of its contents, so the total can exceed the sum of the
                    // file sizes.
                    size = size + aFileList.length()
                            + getFolderSize(aFileList);
                }
            }
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size 文件大小
     */
    public static String formatSize(long size)
    {

        // Zero is handled separately because the "#.00" pattern would render it as ".00".
        if (size == 0)
            return "0.00B";
        else
        {
            DecimalFormat df = new DecimalFormat("#.00");
            String fileSizeString;
            // Each branch divides by the unit the size has just reached, and the units are powers
            // of 1024 (1048576 is 1024², 1073741824 is 1024³), so the shown number is never below
            // 1. For example, 1536 gives 1536/1024 = 1.5, shown as "1.50KB", and 500 gives
            // "500.00B".
            if (size < 1024)
            {
                fileSizeString = df.format((double) size) + "B";
            }
            else if (size < 1048576)
            {
                fileSizeString = df.format((double) size / 1024) + "KB";
            }
            else if (size < 1073741824)
            {
                fileSizeString = df.format((double) size / 1048576) + "MB";
            }
            else
            {
                fileSizeString = df.format((double) size / 1073741824) + "GB";
            }
            return fileSizeString;

        }
    }

    /**
     * 获得SD卡指定文件夹指定文件在手机中的几位地址
     *
     * @param path     文件夹地址
     * @param filename 文件名字
     */
    // 获取指定文件夹在手机上的全路径
    public static String getStoragePath(String path, String filename)
    {
        // Returns "" when external storage is not mounted. Only the directory is created here,
        // never the file itself.
        String storagePath = "";
        boolean isHasSDCard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断时候sdcard存在
        if (isHasSDCard)
        {
            File sdFile = Environment.getExternalStorageDirectory();
            // path is appended to the storage root with no separator, and filename is appended to
            // path the same way, so path should start and end with a separator. For example,
            // "/video/" and "a.mp4" give "<root>/video/a.mp4".
            String dirPath = sdFile.getAbsolutePath() + path;
            File file = new File(dirPath);
            if (!file.exists())
            {
                file.mkdirs();
            }
            storagePath = dirPath + filename;
        }
        else
            storagePath = "";
        return storagePath;
    }

    /**
     * 获取制定的文件夹
     */
    public static File getOrCreateDir(String path)
    {
        // Returns null instead of a File when external storage is not mounted. path is joined to
        // the root just as in getStoragePath.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            String dirPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + path;
            File sdFile = new File(dirPath);
            if (!sdFile.exists())
            {
                sdFile.mkdirs();
            }
            return sdFile;
        }
        return null;
    }

    // 该路径下的文件和文件夹列表
    public static List<File> listFilesSorted(String path)
    {
        // Directories come first, then regular files, each group in the order listFiles returns
        // them, and hidden entries are skipped. A missing or unreadable path gives an empty list,
        // because listFiles then returns null.
        File file = new File(path);
        List<File> files = new ArrayList<File>();
        List<File> plainFiles = new ArrayList<File>();

        File[] fs = file.listFiles();
        if (null != fs)
        {
            for (int i = 0; i < fs.length; i++)
            {
                if (fs[i].isHidden())
                {
                    continue;
                }
                if (fs[i].isDirectory())
                {
                    files.add(fs[i]);
                }
                if (fs[i].isFile())
                {
                    plainFiles.add(fs[i]);
                }
            }
            files.addAll(plainFiles);
        }
        return files;
    }

    // 拷贝文件和文件夹
    public static void copyFileOrDir(File getMAvfile, File mavfile)
    {
        // mkdir creates one level only, so the destination's parent must already exist. The
        // recursion then copies each child into the child path of the same name.
        if (getMAvfile.isDirectory())
        {
            // directory copy
            if (!mavfile.exists())
            {
                mavfile.mkdir();
            }
            String[] fileList = getMAvfile.list();
            for (String aFileList : fileList)
            {
                File mget = new File(getMAvfile, aFileList);
                File maved = new File(mavfile, aFileList);
                copyFileOrDir(mget, maved);
            }
        }
        else
        {
            // file copy
            try
            {
                // Copies in 1024-byte chunks. An exception prints its stack trace and stops only
                // this file, so the rest of a directory copy continues.
                InputStream bis = new FileInputStream(getMAvfile);
                OutputStream bos = new FileOutputStream(mavfile);

                byte[] bArr = new byte[1024];
                int len;
                while ((len = bis.read(bArr)) > 0)
                {
                    bos.write(bArr, 0, len);
                }
                bis.close();
                bos.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    // 复制文件，带文件名
    public static void copyFileRenamed(File getMAvfile, String aFileName,
                                       File mavfile)
    {

        // The copy lands at mavfile/aFileName, so mavfile must be an existing directory.
        // FileOutputStream truncates any existing file at that path before writing.
        File mavedfile = new File(mavfile, aFileName);
        try
        {
            InputStream inStream = new FileInputStream(getMAvfile);
            OutputStream fs = new FileOutputStream(mavedfile);
            int byteread = 0;
            byte[] bufferArr = new byte[1024];
            while ((byteread = inStream.read(bufferArr)) != -1)
            {
                fs.write(bufferArr, 0, byteread);
            }
            fs.close();
            inStream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void createFileOrDirectory(String CurrentPath,
                                             String inputName, Context mcontext, int flag)
    {
        // flag 0 creates an empty file, and flag 1 creates the directory along with any missing
        // parents. Any other flag does nothing and shows no toast. Toasts need a thread with a
        // Looper, normally the main thread.
        File mfile = new File(CurrentPath + File.separator + inputName);

        if (flag == 0)
        {
            try
            {
                mfile.createNewFile();
                Toast.makeText(mcontext, "创建文件成功", Toast.LENGTH_SHORT)
                        .show();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Toast.makeText(mcontext, "创建文件失败", Toast.LENGTH_SHORT).show();
            }
        }
        else if (flag == 1)
        {
            if (mfile.mkdirs())
            {
                Toast.makeText(mcontext, "创建目录成功", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(mcontext, "创建目录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void deleteDirectory(File file)
    {
        // Children are deleted before the directory itself, because File.delete removes only an
        // empty directory. A null, missing or non-directory argument is ignored.
        if (file != null && file.exists() && file.isDirectory())
        {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList)
            {
                if (aFileList.isFile())
                {
                    aFileList.delete();
                }
                else if (aFileList.isDirectory())
                {
                    deleteDirectory(aFileList);
                }
            }
            file.delete();
        }
    }

    public static boolean deleteFile(File file)
    {
        if (file != null)
        {
            // Only regular files are deleted. Null, directories and missing paths return false
            // without touching the disk.
            if (!file.isDirectory() && file.isFile())
            {
                return file.delete();
            }
        }
        return false;
    }

    public static boolean renameFile(File file, String folderPath,
                                     String newname)
    {
        File target = new File(folderPath + File.separator + newname);
        // The existence check runs first and short-circuits, so an existing target is never
        // replaced: the call returns false and renameTo is not attempted.
        return !target.exists() && file.renameTo(target);
    }

}
