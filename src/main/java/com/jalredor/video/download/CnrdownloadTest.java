/*
 * Manual driver methods for VolumeManager and CnrDownloadManager rather than assertion-based
 * tests. The pause and resume methods ignore their urls parameter and target only testImageBaseUrl
 * plus "2.mp3", so they act only if testAddDownloads added that exact URI first. The null checks
 * always pass, because getInstance always returns an instance.
 */
package com.jalredor.video.download;

import android.content.Context;

import java.io.File;
import java.util.List;

public class CnrdownloadTest {
	
	private static final String testImageBaseUrl = "http://img.test.example/ytvimg/";

	public void testVolumeFiles(){
		VolumeManager manager = new VolumeManager();
		manager.scanDirectory("/sdcard");
		manager.deleteFile(new File("/sdcard/2.mp3"));
		
	}
	public void createVolumeManager(){
		VolumeManager manager = new VolumeManager();
	}
	
	public void testAddDownloads(Context context, List<String> urls) {
		CnrDownloadManager manager = CnrDownloadManager.getInstance(context);
		if(manager != null) {
			for(String fileName : urls) {
				manager.addDownload(fileName);
			}
		}
	}
	
	public void testPauseDownload(Context context, List<String> urls) {
		CnrDownloadManager manager = CnrDownloadManager.getInstance(context);
		if(manager != null) {
			manager.pauseDownload(testImageBaseUrl + "2.mp3");
		}
	}
	
	public void testResumeDownload(Context context, List<String> urls) {
		CnrDownloadManager manager = CnrDownloadManager.getInstance(context);
		if(manager != null) {
			manager.resumeDownload(testImageBaseUrl + "2.mp3");
		}
	}
}
