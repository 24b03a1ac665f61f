/*
 * Callbacks that AppDownloadHelper fans out to its list and detail listeners: progress, errors,
 * completion, status strings such as ZIP_DECOMPRESSION or APP_INSTALL, and click-state refreshes.
 */
package com.peldavex.mobile.cibn.download.downHelper;

import com.peldavex.mobile.cibn.download.DownloadRequest;

public interface DownloadHelperListener {

    void onStart(DownloadRequest downloadRequest);
    void onIdie(DownloadRequest downloadRequest);
    void onProgress(DownloadRequest downloadRequest);
    void onError(DownloadRequest downloadRequest);
    void onComplete(DownloadRequest downloadRequest);
    void onUIStatus(String status,DownloadRequest downloadRequest);
    void onClickStatus(DownloadRequest downloadRequest);

}
