/*
 * Gathers storage helpers: folder paths under the app's directory on primary external storage,
 * whole-file text reads and writes, recursive deletion, and free and total space from StatFs. It
 * also lists storage volumes in two ways, by parsing the output of the mount command and by
 * calling StorageManager's getVolumeList through reflection. Every method is static and keeps no
 * state between calls. The path getters only build strings and create no folders, and the aliases
 * at the end forward to the earlier helpers.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.v4.os.EnvironmentCompat;

import com.peldavex.mobile.cibn.beans.StorageBean;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * SD卡文件处理类
 */
public class SDHandler {
	
	/**
	 * Each getter joins the external storage root, this base and one sub-folder, so getScriptDir
	 * gives root + baseDir + "script/" with a trailing slash.
	 */
	private static final String baseDir = "/Android/data/com.peldavex.mobile.cibn/files/";
	private static final String userDir = "user/";
	private static final String emojiDir = "image/emoji/";
	private static final String picDir = "image/pic/";
	private static final String updateDir = "UpdateFiles/";
    private static final String scriptDir = "script/";
    private static final String advDir = "adv/";
	
	public static File getBaseFile(){
		return new File(Environment.getExternalStorageDirectory()+baseDir);
	}
	
	public static String getUserDir(){
		return Environment.getExternalStorageDirectory()+baseDir+userDir;
	}
	
	public static String getPicDir(){
		return Environment.getExternalStorageDirectory()+baseDir+picDir;
	}

    public static String getScriptDir(){
        return Environment.getExternalStorageDirectory()+baseDir+scriptDir;
    }

    public static String getAdvDir(){
        return Environment.getExternalStorageDirectory()+baseDir+advDir;
    }
	
	public static String getEmojiDir(){
		return Environment.getExternalStorageDirectory()+baseDir+emojiDir;
	}
	
	public static String getUpdateDir(){
		return Environment.getExternalStorageDirectory()+baseDir+updateDir;
	}
	
	/**
	 * Replaces any existing content. The text is encoded with the platform default charset, and
	 * the stream is closed even when the write throws.
	 */
	public static void writeString(File file,String content) throws IOException{
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(file));
			out.write(content.getBytes());
		} catch (Exception e) {
			throw e;
		}finally{
			if(out!=null){
				out.close();
			}
		}
	}
	
	/**
	 * The stream is closed in finally even if reading throws, and exceptions reach the caller
	 * unchanged.
	 */
	public static String readFile(File file) throws IOException{
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return readStream(in);
		} catch (Exception e) {
			throw e;
		}finally{
			if(in!=null){
				in.close();
			}
		}
		
		
	}
	
	/**
	 * Every line, including the last, gains a CRLF. So "a\nb" comes back as "a\r\nb\r\n", and an
	 * empty stream gives an empty string. Closing the reader also closes the stream.
	 */
	public static String readStream(InputStream in) throws IOException {
		StringBuffer text = new StringBuffer();
		BufferedReader br = null;
		String s = null;
		try {
			br = new BufferedReader(new InputStreamReader(in));
			while ((s = br.readLine()) != null) {
				text.append(s).append("\r\n");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (br != null) {
				br.close();
			}
		}
		return text.toString();
	}	
	
	/**
	 * Children are removed first so that each folder is empty by the time its own delete runs. A
	 * missing file is ignored.
	 */
	public static void deleteRecursively(File file) {
		if(file.exists()){
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File childFile[] = file.listFiles();
				for (int i = 0; i < childFile.length; i++) {
					deleteRecursively(childFile[i]);
				}
			}
			file.delete();
		}
	}
	
	public static long getDataAvailableSize(){
		return getAvailableBytes(Environment.getDataDirectory().getAbsolutePath());
	}
	
	public static long getSdAvailableSize(){
		return getAvailableBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
	}
	
	/**
	 * Both counts are held as long before multiplying, so 1,000,000 free blocks of 4096 bytes give
	 * 4,096,000,000 without int overflow.
	 */
	private static long getAvailableBytes(String path){
		
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
		
	}

	public static long getDataTotalSize(){
		File root = Environment.getDataDirectory();  
		StatFs sf = new StatFs(root.getPath());  
		long blockSize = sf.getBlockSize();  
		long blockCount = sf.getBlockCount();  
		return blockSize * blockCount;
	}
	
	/**
	 * Returns -1 rather than 0 when external storage is not mounted.
	 */
	public static long getSdTotalSize(){
		long sdCardInfo=-1;  
		if(isSdMounted()){  
		    File sdcardDir = Environment.getExternalStorageDirectory();  
		    StatFs sf = new StatFs(sdcardDir.getPath());  
		    long bSize= sf.getBlockSize();  
		    long bCount= sf.getBlockCount();  
		    sdCardInfo=bSize * bCount;//总大小  
		}  
		return sdCardInfo;
	}
	
	/**
	 * Only MEDIA_MOUNTED counts; read-only mounts and every other state report false.
	 */
	public static boolean isSdMounted(){
		String state = Environment.getExternalStorageState();  
		if(state.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * The primary storage comes first when it is mounted and writable. Then each mount line that
	 * names fat, fuse or storage and none of the excluded words has its second field taken as the
	 * mount point. For example, "/dev/fuse /storage/sdcard1 fuse rw" gives /storage/sdcard1, which
	 * is kept if it is a writable folder other than the primary one. An IOException just ends the
	 * scan with what was found so far.
	 */
	public static List<String> getWritableStoragePaths(){
		List<String> ssds = new ArrayList<String>();
		
		String state = Environment.getExternalStorageState(); 
		File sdcard = Environment.getExternalStorageDirectory();
		if(state.equals(Environment.MEDIA_MOUNTED)
				&& sdcard.exists()
				&& sdcard.isDirectory()
				&& sdcard.canWrite()){
			ssds.add(sdcard.getAbsolutePath());
		}
		
		Process proc = null;
		BufferedReader br = null;
		try{

			proc = Runtime.getRuntime().exec("mount");
			InputStream in = proc.getInputStream();
			InputStreamReader inr = new InputStreamReader(in);
			br = new BufferedReader(inr);
			String line;
			while((line = br.readLine()) != null){
				
				if(line.contains("fat") || line.contains("fuse") || line.contains("storage")){
					if(line.contains("secure")) continue;
					if(line.contains("asec")) continue;
					if(line.contains("firmware")) continue;
                    if(line.contains("shell")) continue;
                    if(line.contains("obb")) continue;
                    if(line.contains("legacy")) continue;
                    if(line.contains("data")) continue;
					
					String[] sarray = line.split(" ");
					if(1 < sarray.length){
						String path = sarray[1];
						if(path.contains("/") && !path.contains("data") && !path.contains("Data")){
							
							File voldir = new File(path);
							if(voldir.exists() && voldir.isDirectory() && voldir.canWrite()){
								if(!path.equals(sdcard.getAbsolutePath())){
									ssds.add(path);
								}
							}
						}
					}
				}
			}
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if(br != null){
				try{
					br.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			// The child process is destroyed here so it never outlives the scan, whether reading
			// finished or failed.
			if(proc != null){
				proc.destroy();
			}
		}		
	

		return ssds;
	}

	/**
	 * 可用空间，availableBlocks 预留 4 块
	 */
	public static long getUsableBytes(String path) {
		StatFs fs = new StatFs(path);

		final long avail = fs.getAvailableBlocks() - 4L;
		return fs.getBlockSize() * avail;
	}

	public static long getTotalBytes(String path) {
		// The cast widens the block size before multiplying, so large volumes don't overflow int.
		StatFs fs = new StatFs(path);
		return (long) fs.getBlockSize() * fs.getBlockCount();
	}

	/**
	 * Returns one bean per volume from getVolumeList. Sizes are filled only when the state equals
	 * MEDIA_MOUNTED and stay 0 otherwise. Any failure in the reflection path is printed and yields
	 * null instead of a list.
	 */
	public static ArrayList<StorageBean> getStorageVolumes(Context context) {
		StorageBean volume = null;

		StorageManager mStorageManager = (StorageManager) context.getSystemService(
				Context.STORAGE_SERVICE);
		try {
			Class<?>[] paramClasses = {};
			Method getVolumeList = mStorageManager.getClass().getMethod(
					"getVolumeList", paramClasses);
			Class<?> StorageVolumeClazz = Class
					.forName("android.os.storage.StorageVolume");
			Method getPath = StorageVolumeClazz.getMethod("getPath");
			Method isRemovable = StorageVolumeClazz
					.getMethod("isRemovable");

			Method getVolumeState = null;
			if(android.os.Build.VERSION.SDK_INT > 19){
				try{
					getVolumeState = StorageVolumeClazz
						.getMethod("getState");
				}catch(NoSuchMethodException e){
					e.printStackTrace();
				}
			}
			Object[] params = {};
			Object invokes = getVolumeList.invoke(mStorageManager,
					params);
			Object invoke = null;

			int length = Array.getLength(invokes);
			ArrayList<StorageBean> list =  new ArrayList<StorageBean>();
			for (int i = 0; i < length; i++) {
				String path = null;
				boolean removable = false;
				String state = null;
				invoke = Array.get(invokes, i);
				path = (String) getPath.invoke(invoke);
				removable = (Boolean) isRemovable.invoke(invoke);
				// getState is looked up only above API 19. Without it, the state comes from
				// Environment.getStorageState on API 19 and later. On older systems, removable
				// volumes ask EnvironmentCompat and fixed ones are taken as mounted.
				if(getVolumeState != null){
					state = (String) getVolumeState.invoke(invoke);
				}else{
					if(android.os.Build.VERSION.SDK_INT >= 19){
						state = Environment.getStorageState(new File(path));
					}else{
						if(removable){
							state = EnvironmentCompat.getStorageState(new File(
									path));
						}else{
							state = Environment.MEDIA_MOUNTED;
						}
						Environment.getExternalStorageDirectory();
					}
				}
				long total = 0, available = 0;
				if (Environment.MEDIA_MOUNTED.equals(state)){
					total = getVolumeTotalSize(path);
					available = getVolumeAvailableSize(path);
				}
				volume = new StorageBean();
				volume.setAvailableSize(available);
				volume.setTotalSize(total);
				volume.setMounted(state);
				volume.setPath(path);
				volume.setRemovable(removable);
				list.add(volume);
			}
			return list;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the long-returning StatFs getters from API 18 on and the older int ones before that;
	 * any exception yields 0.
	 */
	public static long getVolumeAvailableSize(String path) {
		long available = 0;
		try {
			// 区别处理，android 4.3之前api（18），android 4.3后api（18）
			StatFs statFs = new StatFs(path);
			long blockSize = 0;
			long availableBlocks = 0;

			if (android.os.Build.VERSION.SDK_INT >= 18) {
				blockSize = statFs.getBlockSizeLong();
				availableBlocks = statFs.getAvailableBlocksLong();
			} else {
				blockSize = statFs.getBlockSize();
				availableBlocks = statFs.getAvailableBlocks();
			}
			available = blockSize * availableBlocks;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return available;
	}

	/**
	 * Mirrors getVolumeAvailableSize with block count instead of free blocks, and likewise returns
	 * 0 when StatFs fails.
	 */
	public static long getVolumeTotalSize(String path) {
		long total = 0;
		try {
			// 区别处理，android 4.3之前api（18），android 4.3后api（18）
			StatFs statFs = new StatFs(path);
			long blockSize = 0;
			long blockCount = 0;

			if (android.os.Build.VERSION.SDK_INT >= 18) {
				blockSize = statFs.getBlockSizeLong();
				blockCount = statFs.getBlockCountLong();
			} else {
				blockSize = statFs.getBlockSize();
				blockCount = statFs.getBlockCount();
			}
			total = blockSize * blockCount;
			return total;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return total;
	}

	// ---- the same folders under the names other screens use

	/** Folder of the saved user avatars (nickname.jpg). */
	public static String getImageDir(){
		return getUserDir();
	}

	/** Folder of the pictures shown full screen. */
	public static String getImagePath(){
		return getPicDir();
	}

	/** Folder of the downloaded poster corner marks. */
	public static String getCornerMarkDir(){
		return getScriptDir();
	}

	/** Folder of downloaded upgrade packages. */
	public static String getDownloadPath(){
		return getUpdateDir();
	}

	/** Free bytes on the storage holding path. */
	public static long getAvailableSize(String path){
		return getAvailableBytes(path);
	}
}
