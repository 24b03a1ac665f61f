/*
 * Callbacks for the lifecycle events of one download; each receives the DownloadRequest whose
 * state changed.
 */
package com.peldavex.mobile.cibn.download;

public interface DownloadListener {
	void onProgress(DownloadRequest downloadRequest);
	void onStart(DownloadRequest downloadRequest);
	void onComplete(DownloadRequest downloadRequest);
	void onIdie(DownloadRequest downloadRequest);
	void onError(DownloadRequest downloadRequest);

}
