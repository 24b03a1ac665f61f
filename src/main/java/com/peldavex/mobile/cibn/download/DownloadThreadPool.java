/*
 * Queues download requests onto a fixed-size executor and keeps a shared list of the requests that
 * are pending or running. enqueue adds a request to the list and submits a DownloadTask. That task
 * calls the single shared HttpDownloader only when the request's status is "status_idle", and
 * removes the request from the list afterwards. Listeners and the count are delegated to that same
 * downloader.
 */
package com.peldavex.mobile.cibn.download;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class DownloadThreadPool {
    private static final String TAG = "DownloadThreadPool";
    private List<DownloadRequest> downloadRequests;
    private int poolSize;
    private ExecutorService executor;
    private HttpDownloader downloader;

    DownloadThreadPool() {
        // A single worker thread means queued downloads run one after another.
        this(1);
    }

    DownloadThreadPool(int poolSize) {
        this.poolSize = poolSize;
        this.executor = Executors.newFixedThreadPool(this.poolSize);
        downloader = new HttpDownloader();
        // The list is wrapped as synchronized, and the loops below also lock it explicitly so that
        // size checks and index access stay consistent.
        downloadRequests = Collections.synchronizedList(new ArrayList<DownloadRequest>());
    }

    void enqueue(DownloadRequest request) {
        Log.d(TAG, "enqueue: ");
        // The request is added before it is submitted, so getDownloadRequestById can find it while
        // it waits in the queue.
        downloadRequests.add(request);
        this.executor.submit(new DownloadTask(request));
        Log.d(TAG, "enqueue: submit");
    }

    void removeDownloadRequest(DownloadRequest request) {
        Log.d(TAG, "delet: DownloadRequest");
        synchronized (downloadRequests) {
        for (int i = 0; i < downloadRequests.size(); i++) {
            if (downloadRequests.get(i).getmUniquely_id().equals(request.getmUniquely_id())) {
                // Decrementing i after removal rechecks the element that shifted into slot i, so
                // every entry with the same uniquely id is removed, not just the first.
                downloadRequests.remove(i--);
            }
        }
        }
    }

    DownloadRequest getDownloadRequestById(long id) {
        Log.d(TAG, "getDownloadRequest:  id mDownloadRequests" + downloadRequests);
        synchronized (downloadRequests) {
        for (int i = 0; i < downloadRequests.size(); i++) {
            DownloadRequest request = downloadRequests.get(i);
            Log.d(TAG, "getDownloadRequest:  id " + request);
            // The scan stops at the first null entry, and the method then returns null.
            if (request == null) {
                break;
            }
            if (request.getId() == id) {
                return request;
            }
        }
        }
        return null;
    }

    void addDownloadListener(DownloadListener listener) {
        downloader.addDownloadListener(listener);
    }

    void removeDownloadListener(DownloadListener listener) {
        downloader.removeDownloadListener(listener);
    }

    int getCount() {
        return downloader.getCount();
    }

    class DownloadTask implements Runnable {

        private DownloadRequest request;

        DownloadTask(DownloadRequest request) {
            super();
            this.request = request;
            Log.d(TAG, "DownloadTask: ");
        }

        @Override
        public void run() {
            Log.d(TAG, "run: ");
            // Any other status skips the download, and the request is still removed from the list
            // below.
            if (request.getDownloadStatus().equals("status_idle")) {
                downloader.doDownload(request);
            }
            downloadRequests.remove(request);
        }
    }
}
