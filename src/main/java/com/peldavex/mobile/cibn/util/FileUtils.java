/*
 * Creates, writes, lists and deletes files and directories on external storage. Instance methods
 * join names onto basePath by plain concatenation, while the static helpers take full paths or
 * File objects. The deleters differ: deleteTree removes everything, deleteChildren and deletePath
 * remove only files, and deleteContents removes files and empty directories. findInstalledApk
 * checks the update folder for a valid archive of this app.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.peldavex.mobile.cibn.Eyes3DApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils
{
	/**
	 * The default has no trailing separator, unlike the one-argument constructor, so names given
	 * to createFile and createDir must then start with a separator.
	 */
	private String basePath = ContantsUtils.rootDir;

	public String getBasePath()
	{
		return basePath;
	}
	
	public FileUtils()
	{
	}

	public FileUtils(String basePath)
	{
		this.basePath = basePath + "/";
	}

	public File createFile(String fileName) throws IOException
	{
		File file = new File(basePath + fileName);
		file.createNewFile();
		return file;
	}

	public File createDir(String dirName)
	{
		File file = new File(basePath + dirName);
		file.mkdirs();
		return file;
	}

	public static File ensureDir(String path)
	{
		File file = new File(path);
		file.mkdirs();
		return file;
	}

	public static boolean fileExists(String filePath)
	{
		File file = new File(filePath);
		return file.exists();
	}

	public static boolean pathExists(String path)
	{
		File f = new File(path);
		return f.exists();
	}

	public File writeStreamToFile(String dirName, String fileName, InputStream is)
	{
		File file = null;
		OutputStream os = null;
		try
		{
			// dirName is joined directly with fileName, so it needs a trailing separator for the
			// file to land inside the new directory.
			createDir(dirName);
			file = createFile(dirName + fileName);
			os = new FileOutputStream(file);
			byte[] bt = new byte[4096];
			int len;
			// Copies in 4 KB chunks until end of stream; the input stream is not closed here and
			// stays the caller's to close.
			while ((len = is.read(bt)) != -1)
			{
				os.write(bt, 0, len);
			}
			os.flush();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				os.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return file;
	}
	
	public static boolean deleteChildren( String src ){
		 
	    boolean re = false;
	    File dir = new File( src );
	    // Deletes files at every depth but leaves every directory; returns true when src directly
	    // contains at least one subdirectory.
	    if( dir.exists() && dir.isDirectory() ){
	        String list[] = dir.list();
	        for( int i = 0; i < list.length; i++ ){
	            File file;
	            if( src.endsWith( File.separator ) ){
	                file = new File( src + list[i] );
	            }else{
	                file = new File( src + File.separator + list[i] );
	            }
	            if( file.isFile() ){
	                file.delete();
	            }
	            if( file.isDirectory() ){
	            	deleteChildren( src + "/" + list[i] );
	                re = true;
	            }
	        }
	    }
	    return re;
	}
	
	/**
	 * A plain file is deleted and false returned. For a directory, only the files inside are
	 * removed at every depth, and true means src had a subdirectory.
	 */
	public static boolean deletePath( String src ){
		 
	    boolean re = false;
	    File dir = new File( src );
	    if( !dir.exists() ){
	    	return re;
	    }
	    if( !dir.isDirectory() ){
	    	dir.delete();
	    	return re;
	    }
	    String list[] = dir.list();
	    for( int i = 0; i < list.length; i++ ){
	        File file;
	        if( src.endsWith( File.separator ) ){
	            file = new File( src + list[i] );
	        }else{
	            file = new File( src + File.separator + list[i] );
	        }
	        if( file.isFile() ){
	            file.delete();
	        }
	        if( file.isDirectory() ){
	        	deletePath( src + "/" + list[i] );
	            re = true;
	        }
	    }
	    return re;
	}
	
	public static void clearDirectory(String dirPath)
	{
		try
		{
			deleteChildren(dirPath);
			String str = dirPath.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static String[] listFilePaths(String dirPath)
	{
		// Collects only regular files directly inside the directory, as absolute paths; gives an
		// empty array when the path is not a readable directory.
		File[] files = new File(dirPath).listFiles();
		if (files == null)
		{
			return new String[0];
		}
		List<String> paths = new ArrayList();
		for (int i = 0; i < files.length; i++)
		{
			File f = files[i];
			if (f.isFile())
			{
				paths.add(f.getAbsolutePath());
			}
		}
		String[] results = new String[paths.size()];
		for (int i = 0; i < paths.size(); i++)
		{
			results[i] = paths.get(i);
		}
		return results;
	}
	
	public static boolean findInstalledApk(Context context, File pf, String dirName)
	{
		boolean applicationExsit = false;
		
		try
		{
			// A file at pf is removed, and so is an empty directory. A child of a directory whose
			// path contains dirName counts as found only when dirName.apk in the update folder is
			// a valid archive with this app's package name; otherwise that child is searched the
			// same way.
			if (pf.exists())
			{
				if (pf.isFile()) {
					removeFile(pf);
				} else if (pf.isDirectory()) {
					File[] files = pf.listFiles();
					if ((files != null) && (files.length != 0)) {
						for (File child : files) {
							if ((child.getAbsolutePath().contains(dirName)) && (PackageInfoUtils.isArchiveValid(context, SDHandler.getUpdateDir() + dirName + ".apk")) && (Eyes3DApplication.packageInfo.packageName.equals(PackageInfoUtils.getArchivePackageName(context, SDHandler.getUpdateDir() + dirName + ".apk")))) {
								applicationExsit = true;
							} else {
								findInstalledApk(context, child, dirName);
							}
						}
					} else {
						removeFile(pf);
					}
				}
			}
		} catch (Exception e)
		{
		}
		return applicationExsit;
	}
	
	private static synchronized void removeFile(File file)
	{
		// Renames to the original path with the current time in milliseconds appended, then
		// deletes under that new name.
		File remfile = new File(file.getAbsolutePath() + System.currentTimeMillis());
		file.renameTo(remfile);
		remfile.delete();
	}

	public static void deleteContents(File root)
	{
		try
		{
			// Files and empty directories are deleted. A non-empty directory has its contents
			// processed but stays, so a second call removes directories emptied by the first.
			// Exceptions are swallowed.
			if (root.exists()) {
				if (root.isFile()) {
					root.delete();
				} else if (root.isDirectory()) {
					File[] files = root.listFiles();
					if ((files == null) || (files.length == 0)) {
						root.delete();
					} else {
						for (File file : files) {
							deleteContents(file);
						}
					}
				}
			}
		} catch (Exception e)
		{
		}
		
	}
	
	public static void ensureAppDataDir()
	{
		String dataDir = Environment.getExternalStorageDirectory() + "/Android/data/com.peldavex.mobile.cibn/";

		File dirFile = new File(dataDir);
		// When the folder is missing, its path goes through removeFile before mkdirs creates it.
		if(!dirFile.exists() && !dirFile.isDirectory())
		{
			removeFile(dirFile);
			dirFile.mkdirs();
		}
	}
	
	public static void deleteTree( File root ){
		if( root.isFile() ){
			root.delete();
		}else if( root.isDirectory() ){
			File files[] = root.listFiles();
			if( ( files == null || files.length == 0 ) ){
				root.delete();
			}else{
				// Children are deleted before the directory itself, since delete only removes an
				// empty directory.
				for( File file : files ){
					deleteTree( file );
				}
				root.delete();
			}
		}
	}
	
	/**
	 * 保存bitmap到本地
	 */
	public static void saveBitmap( String fileFolderPath, String fileName, Bitmap bitmap ){
		File file = new File( fileFolderPath );
		File temp = file.getParentFile();
		// fileFolderPath must have a parent component, since getParentFile returns null otherwise;
		// the parent and then the folder are created.
		if( !temp.exists() ){
			temp.mkdirs();
		}
		if( !file.exists() ){
			file.mkdir();
		}
		File realFile = new File( fileFolderPath + "/" + fileName );
		try {
			realFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream( realFile );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// PNG is lossless, so the quality value 100 has no effect; flush and close each print
		// their own errors.
		bitmap.compress( Bitmap.CompressFormat.PNG, 100, fileOutputStream );
		try {
			fileOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ---- the same file work under the names other screens use

	/** Deletes a file, or a directory with everything in it. */
	public static void deleteFile(File file) {
		if (file != null && file.exists()) {
			deleteTree(file);
		}
	}

	/** Deletes the directory and everything in it; true when it is gone afterwards. */
	public static boolean deleteDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			return false;
		}
		deleteTree(dir);
		return !dir.exists();
	}

	/**
	 * True when an intact package archive of this app named dirName.apk is already in the
	 * upgrade folder pf.
	 */
	public static boolean apkExists(Context context, File pf, String dirName) {
		return findInstalledApk(context, pf, dirName);
	}
}
