/*
 * Runs download requests on a fixed-size executor, with one shared downloader doing the transfers.
 * submit records the request in a synchronized list and then queues a task. The task starts the
 * transfer only if the request's status is status_idle, and removes the request from the list
 * afterwards either way, so the list holds requests that are queued or running. removeRequest and
 * findRequest search that list under its lock, and the listener calls pass straight to the
 * downloader.
 */
package com.jalredor.video.download;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class DownloadThreadPool {

    private static final String TAG = "DownloadThreadPool";
    private int poolSize;
    private ExecutorService executor;
    private HttpDownloader downloader;

    private List<DownloadRequest> requests;
    class DownloadTask implements Runnable {

        private DownloadRequest request;

        DownloadTask(DownloadRequest request) {
            this.request = request;
            Log.d(TAG, "DownloadTask: ");
        }

        @Override
        public void run() {
            Log.d(TAG, "run: ");
            // The status is checked when the task runs, not when it is submitted. A request whose
            // status changed while it waited in the queue is dropped without being downloaded.
            if (request.getDownloadStatus().equals("status_idle")) {
                downloader.download(request);
            }

            // Reached after download returns or is skipped, so the request stays in the list until
            // then.
            requests.remove(request);
        }
    }

    /**
     * With one thread, requests are downloaded one at a time in the order they were submitted.
     */
    DownloadThreadPool() {
        this(1);
    }

    DownloadThreadPool(int poolSize) {
        this.poolSize = poolSize;
        executor = Executors.newFixedThreadPool(this.poolSize);
        downloader = new HttpDownloader();
        requests = Collections.synchronizedList(new ArrayList<DownloadRequest>());
    }

    void submit(DownloadRequest request) {
        // Added before queuing, so findRequest can see the request even before a thread picks it
        // up.
        requests.add(request);
        executor.submit(new DownloadTask(request));

    }

    void removeRequest(DownloadRequest request){
        Log.d(TAG, "delet: DownloadRequest");
        // Iterating a synchronizedList requires holding the list's own lock for the whole loop.
        synchronized (requests) {
        for (int i=0;i<requests.size(); i++){
           if (requests.get(i).getUniquelyId().equals(request.getUniquelyId())){
               // The i-- keeps the index on the element that shifted into slot i, so adjacent
               // matches are all removed. With [A, B] both matching, A is removed at index 0, i
               // becomes -1 and then 0, and B is checked next.
               requests.remove(i--);
           }
        }
        }
    }

    DownloadRequest findRequest(long request) {
        // Any exception during the scan is caught and ignored, and the method returns null,
        // exactly as when no id matches.
        try {
            synchronized (requests) {
            for (int i = 0; i < requests.size(); i++) {
                DownloadRequest down = requests.get(i);
                // The scan ends at the first null element and returns null, even if a later
                // element has the wanted id.
                if (null == down){
                    return null;
                }

                if ( down.getId() == request) {
                    return requests.get(i);
                }
            }
            }
        } catch (Exception e) {

        }
        return null;

    }

    void addListener(DownloadListener listener) {
        downloader.addListener(listener);
    }

    void removeListener(DownloadListener listener) {
        downloader.removeListener(listener);
    }

    int getActiveCount() {
        // Returns the number of listeners registered on the downloader. The requests list is not
        // consulted.
        return downloader.listenerCount();

    }
}
