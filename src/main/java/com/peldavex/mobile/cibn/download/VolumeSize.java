/*
 * Reports external-storage space using StatFs on the external storage directory. Each query
 * multiplies block size by a block count and returns either raw bytes or text formatted by
 * FormetFileSize.
 */
package com.peldavex.mobile.cibn.download;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class VolumeSize {

	private String totalSize;
	private String avaliableSize;

	/**
	 * 将字节转换为比较大的字节模式
	 * 
	 * @param size
	 *            字节的多少
	 */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSize = "";
		if (size < 1024) {
			fileSize = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSize = df.format((double) size / 1024) + "K";
		} else if (size < 1073741824) {
			fileSize = df.format((double) size / 1048576) + "M";
		} else if (size < 1024 * 1024 * 1024 * 1024l) {
			// 保留两位小数点
			fileSize = df.format((double) size / (1024 * 1024 * 1024)) + "G";
		} else {
			fileSize = df.format((double) size / (1024L * 1024 * 1024 * 1024))
					+ "T";
		}
		return fileSize;
	}

	/**
	 * getSDPercent 得到外部存储SD卡剩余空间的百分比
	 */
	public static long getSDPercent() {
		File path = Environment.getExternalStorageDirectory();

		StatFs stat = new StatFs(path.getPath());

		int totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		// The float division happens before scaling, so 250 available of 1000 blocks gives 25.0,
		// and the cast truncates, so 25.9 returns 25.
		float percent = (float) availableBlocks / totalBlocks * 100;

		return (long) percent;
	}

	/**
	 * getSDTotalSize 得到SD卡的总空间
	 */
	public static String getSDTotalSize() {
		File path = Environment.getExternalStorageDirectory();

		StatFs stat = new StatFs(path.getPath());

		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();

		return FormetFileSize(blockSize * totalBlocks);

	}

	/**
	 * 得到SDK卡的已经使用的空间
	 * 
	 * @return string
	 */
	public static String getUsedSize() {
		File path = Environment.getExternalStorageDirectory();

		StatFs stat = new StatFs(path.getPath());

		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long avaliableBlocks = stat.getAvailableBlocks();

		return VolumeSize.FormetFileSize(blockSize * (totalBlocks - avaliableBlocks));

	}

	/**
	 * 得到SDK卡的可用空间
	 */
	public static String getSdAvaliableSize() {
		File path = Environment.getExternalStorageDirectory();

		StatFs stat = new StatFs(path.getPath());

		long blockSize = stat.getBlockSize();
		long avaliableBlocks = stat.getAvailableBlocks();

		return FormetFileSize(blockSize * avaliableBlocks);

	}
	
	
	/**
	 * Returns the same free space as getSdAvaliableSize, but as unformatted bytes.
	 */
	public static long getSdcardAvaliableSize(){

		File path = Environment.getExternalStorageDirectory();

		StatFs stat = new StatFs(path.getPath());

		long blockSize = stat.getBlockSize();
		long avaliableBlocks = stat.getAvailableBlocks();

		return blockSize * avaliableBlocks;
		
	}
	

}
