/*
 * Callbacks for a download request's life cycle; DatabaseHelper implements them so that its rows
 * follow the requests.
 */
package com.jalredor.video.download;

public interface DownloadListener {
    void onRequestAdded(DownloadRequest request);

    void onRequestDeleted(DownloadRequest request);

    void onRequestUpdated(DownloadRequest request);

    void onRequestChanged(DownloadRequest request);

    public void onRequestPaused(DownloadRequest request);
}
