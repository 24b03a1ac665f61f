/*
 * Queries the external storage root with StatFs and turns block counts into byte totals, a free
 * percentage or readable text. Each method makes a fresh query, so results reflect the moment of
 * the call. The instance fields are never read.
 */
package com.jalredor.video.download;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class VolumeSize {
	
	private  String totalText;
	private  String freeText;
	
	/**
	 * Picks the unit by powers of 1024 and formats with "#.00", which drops a leading zero. For
	 * example, 1536 becomes "1.50K", 500 becomes "500.00B", and 0 becomes ".00B".
	 */
	public static String formatSize(long size){
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (size < 1024) {
			fileSizeString = df.format(size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "K";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "M";
		} else if (size < 1099511627776l) {
			fileSizeString = df.format((double) size / 1073741824) + "G";
		} else {
			fileSizeString = df.format((double) size / 1099511627776l) + "T";
		}
		return fileSizeString;
	}
	
	public static long getAvailablePercent() {
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		int blockSize = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		// The ratio of available to total blocks times 100, truncated. For example, 2500 of 10000
		// blocks gives 25.
		float percent=((float)availableBlocks/(float)blockSize*(float)100);
		return ((long) percent);
	}
	
	/**
	 * 获得sd卡总大小
	 */
	public static String  getTotalSize(){
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long blockCount = stat.getBlockCount();
		// Both operands are long, so large volumes do not overflow int arithmetic.
		long size = blockCount * blockSize;
		return (formatSize(size));
	}
	
	public static String getUsedSize(){
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long blockCount = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		// Used space is total blocks minus available blocks, times block size.
		long size = (blockCount-availableBlocks) * blockSize;
		return formatSize(size);
	}
	
	public static String getAvailableSize(){
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long size= availableBlocks * blockSize;
		return (formatSize(size));
	}
	
	/**
	 * 获得sd卡剩余大小（返回bytes）
	 */
	public static long getAvailableBytes(){
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
		
	}
	

}
