package com.jalredor.video.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CnrDownloadManager {
	private static final String sdcardPath = "/sdcard/";
	private static final String imageBaseUrl = "http://img.test.example/ytvimg/";
	private static CnrDownloadManager instance;
	private static Context appContext = null;
	private static DownloadManager downloadManager;
	private int downloadCount;
	private List<DownloadRequest> requests = null;
	
	private CnrDownloadManager(Context context) {
		// The application context is stored rather than the passed one, because the static field
		// lives as long as the process.
		this.appContext = context.getApplicationContext();
	}
	
	private static void initDownloadManager() {
		// Reads appContext, so it must run after the constructor, as getInstance does. At most
		// three downloads run at once.
		downloadManager = new DownloadManager.Builder().context(appContext).maxThreadNum(3).build();
		downloadManager.addDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(DownloadRequest request) {
			
			}

			@Override
			public void onDownloadPause(DownloadRequest request) {
				
			}

			@Override
			public void onProgressUpdate(final DownloadRequest request) {
				
			}


			@Override
			public void onDownloadError(DownloadRequest request) {
			
			}

			@Override
			public void onDownloadCancel(final DownloadRequest request) {
				
			}
		});
	}
	
	/**
	 * Only the first call's context is used, and later contexts are ignored.
	 */
	public static CnrDownloadManager getInstance(Context context) {
		if(instance == null) {
			instance = new CnrDownloadManager(context);
			initDownloadManager();
		}
		return instance;
	}
	
	/**
	 * Only records the requests and starts nothing. The whole shared list is returned, not just
	 * the new entries.
	 */
	public List<DownloadRequest> addRequests(List<String> fileNames) {
		if(requests == null) {
			requests = new ArrayList<DownloadRequest>();
		}
		DownloadRequest request;
		for(String fileName : fileNames) {
			String filePath = sdcardPath + fileName.substring(fileName.lastIndexOf("/") + 1);
			request = new DownloadRequest(fileName, filePath);
			requests.add(request);
		}
		return requests;
	}
	
	/**
	 * List.remove matches by equals against freshly built requests, so removal depends on
	 * DownloadRequest's equality.
	 */
	public List<DownloadRequest> removeRequests(List<String> fileNames) {
		DownloadRequest request;
		for(String fileName : fileNames) {
			String filePath = sdcardPath + fileName.substring(fileName.lastIndexOf("/") + 1);
			request = new DownloadRequest(fileName, filePath);
			requests.remove(request);
		}
		return requests;
	}
	
	
	public void addDownload(String fileName) {
		int index = fileName.lastIndexOf("/");
		DownloadRequest request;
		if(requests == null) {
			requests = new ArrayList<DownloadRequest>();
		}
		String filePath = sdcardPath + fileName.substring(index + 1);
		request = new DownloadRequest(fileName, filePath);
		requests.add(request);
		// Unlike addRequests, this both records the request and starts it.
		downloadManager.addDownload(request);
	}
	
	/**
	 * 恢复暂停	
	 * @param fileName
	 */
	public void resumeDownload(String fileName) {
		for(DownloadRequest request : requests) {
			if(request.getUri().equals(fileName)) {
				// Resuming re-submits the same request object that was paused.
				downloadManager.addDownload(request);
				break;
			}
		}
	}
	
	public void pauseDownload(String fileName) {
		for(DownloadRequest request : requests) {
			if(request.getUri().equals(fileName)) {
				downloadManager.pauseDownload(request);
				break;
			}
		}
	}
	
	public void cancelDownload(String fileName) {
		for(DownloadRequest request : requests) {
			if(request.getUri().equals(fileName)) {
				requests.remove(request);
				downloadManager.cancelDownload(request);
				// Breaking right after remove stops the loop before the iterator touches the
				// changed list.
				break;
			}
		}
	}
}
