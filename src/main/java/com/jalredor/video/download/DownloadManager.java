/*
 * Starts, pauses, deletes and lists downloads. Requests are submitted to a DownloadThreadPool, and
 * their rows live in the DatabaseHelper taken from DownloadInit, which is registered as a pool
 * listener so that pool callbacks also write to the database. Queries read rows from the helper
 * but return the pool's own request object when one exists for that id, so callers see in-progress
 * state rather than a copy.
 */
package com.jalredor.video.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.jalredor.video.download.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    private static final String TAG = DownloadManager.class.getSimpleName();

    private DownloadThreadPool threadPool;
    private static DownloadManager instance;
    private DatabaseHelper databaseHelper;

    /**
     * Appended to the storage root to form the default folder when a request has no destination.
     */
    private static final String downloadDir = "/Android/data/com.example.video/download/";
    private SharedPreferences waitTaskPrefs;
    private SharedPreferences downloadNumPrefs;
    private List<DownloadRequest> requests;

    /**
     * The Builder path creates a manager that is not stored in the static instance, so getInstance
     * can still create a separate one.
     */
    private DownloadManager(Builder builder) {
        this.threadPool = new DownloadThreadPool(builder.threadCount);
        this.databaseHelper = DownloadInit.getDatabaseHelper();
        this.waitTaskPrefs = builder.context.getSharedPreferences("waittask",
                Context.MODE_PRIVATE);
        this.downloadNumPrefs = builder.context.getSharedPreferences(
                "DownloadNum", Context.MODE_PRIVATE);
        this.addListener(this.databaseHelper);
    }

    public void addListener(DownloadListener listener) {
        this.threadPool.addListener(listener);
    }

    public void removeListener(DownloadListener listener) {
        this.threadPool.removeListener(listener);
    }

    /**
     * Creates the shared manager once under the class lock and passes it the application context;
     * numberThreads matters only on that first call.
     */
    public static DownloadManager getInstance(Context context, int numberThreads) {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager(context.getApplicationContext(), numberThreads);
            }
        }
        return instance;
    }


    private DownloadManager(Context context, int numberThreads) {
        // Throws if a shared instance already exists; getInstance reaches this constructor only
        // while instance is null.
        if (instance != null) {
            throw new IllegalStateException("Can not create singlton object Duplicate");
        }
        this.threadPool = new DownloadThreadPool(numberThreads);
        this.databaseHelper = DownloadInit.getDatabaseHelper();
        this.addListener(this.databaseHelper);
    }

    public int getTaskCount() {

        return this.threadPool.getActiveCount();
    }

    /**
     * Does nothing when the source URI is null. Type 1 requests go straight to the pool with no
     * database write here. Other types get a row, the current time, idle status and a destination,
     * are submitted, and are then written back.
     */
    public void startDownload(DownloadRequest request) {
        VolumeSize size = new VolumeSize();
        if (request.getSrcUri() != null) {
            if (request.getType() == 1) {
                if (request.getDestUri() != null) {
                    request.setDestUri(request.getDestUri());
                }
                request.setTimeStamp(System.currentTimeMillis());
                request.setDownloadStatus(DownloadColumns.STATUS_IDLE);
                threadPool.submit(request);

            } else {
                boolean flag = databaseHelper.isUniqueIdAvailable(request
                        .getUniquelyId());
                // A row is inserted when the request has no id yet (-1) or no row carries its
                // uniquely_id; otherwise the existing row and download size are kept. If insert
                // returns 12, the request id becomes 12 and later writes target _id=12.
                if (request.getId() == -1 || flag == true) {
                    long id = this.databaseHelper
                            .insert(request.toContentValues());
                    request.setId(id);
                    request.setDownloadSize(0);
                }
                request.setTimeStamp(System.currentTimeMillis());
                request.setDownloadStatus(DownloadColumns.STATUS_IDLE);
                int spos = request.getSrcUri().lastIndexOf("/");
                if (!TextUtils.isEmpty(request.getDestUri())) {
                    request.setDestUri(request.getDestUri());
                } else {
                    // The default destination is the PATH preference, or the external storage root
                    // if none is set, followed by downloadDir, a slash and the title.
                    request.setDestUri(SharePrefUtils.getString("PATH",
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath())
                            + downloadDir + "/" + request.getTitle());
                }
                threadPool.submit(request);
                // The row was inserted before the timestamp, status and destination were set, so
                // this update saves them.
                String where = DownloadColumns._ID + "=" + request.getId();
                databaseHelper.update(request.toContentValues(), where, null);
            }
        }
    }

    public void startDownloads(List<DownloadRequest> requests) {
        for (DownloadRequest request : requests) {
            this.startDownload(request);
        }
    }

    /**
     * Interrupts the transfer, marks it paused and saves its values, so queryPendingDownloads
     * still lists it.
     */
    public void pauseDownload(DownloadRequest request) {
        request.interrupt();
        request.setDownloadStatus(DownloadColumns.STATUS_PAUSE);
        String where = DownloadColumns._ID + "=" + request.getId();
        this.databaseHelper.update(request.toContentValues(), where,
                null);
    }


    /**
     * Removes the row entirely; the delete status is set only on the in-memory request, for code
     * that still holds it.
     */
    public void deleteDownload(DownloadRequest request) {
        request.interrupt();
        request.setDownloadStatus(DownloadColumns.STATUS_DELETE);
        String where = DownloadColumns._ID + "=" + request.getId();
        this.databaseHelper.delete(where, null);
    }

    /**
     * Turns each matching row into a request, preferring the one the pool still holds for that id.
     * The cursor is closed here, and a null cursor from a failed query yields an empty list.
     */
    public List<DownloadRequest> queryDownloads(String selection,
                                                String[] selectionArgs, String orderby) {
        List<DownloadRequest> requests = new ArrayList<DownloadRequest>();
        Cursor cursor = this.databaseHelper.query(null, selection,
                selectionArgs, orderby);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long requestID= cursor.getLong(cursor.getColumnIndex(DownloadColumns._ID));
                DownloadRequest request = this.threadPool.findRequest(requestID);
                if (request != null) {
                    requests.add(request);
                } else {
                    requests.add(new DownloadRequest(cursor));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return requests;
    }

    /**
     * 查询数据库中发出未完成的任务（查询的下载中列表）
     */
    public List<DownloadRequest> queryPendingDownloads(String selection,
                                                       String[] selectionArgs, String orderby) {
        // Rows arrive in the helper's fixed order, newest insert first, with the same swap-in of
        // live requests as queryDownloads.
        List<DownloadRequest> requests = new ArrayList<DownloadRequest>();
        Cursor cursor = this.databaseHelper.queryPendingTasks(null, selection,
                selectionArgs, orderby);

        if (null != cursor && cursor.moveToFirst()) {
            do {
                long requestID = cursor.getLong(cursor.getColumnIndex(DownloadColumns._ID));
                DownloadRequest request = this.threadPool.findRequest(requestID);
                if (request != null) {
                    requests.add(request);
                } else {
                    requests.add(new DownloadRequest(cursor));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return requests;
    }

    /**
     * columns must include _id, because each row's id is read to look up the live request.
     */
    public List<DownloadRequest> queryDownloadsByColumns(String[] columns,
                                                         String selection, String[] selectionArgs, String orderby) {
        List<DownloadRequest> requests = new ArrayList<DownloadRequest>();
        Cursor cursor = this.databaseHelper.query(columns, selection,
                selectionArgs, orderby);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long requestID=cursor.getLong(cursor.getColumnIndex(DownloadColumns._ID));
                DownloadRequest request = this.threadPool.findRequest(requestID);
                if (request != null) {
                    requests.add(request);
                } else {
                    requests.add(new DownloadRequest(cursor));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return requests;
    }

    public void updateDownload(DownloadRequest request) {
        String where = DownloadColumns._ID + "=" + request.getId();
        // Overwrites the request's row with its current values and notifies the database
        // listeners.
        databaseHelper.update(request.toContentValues(), where, null);
    }

    /**
     * Builds a manager with a chosen thread count, one by default; build rejects a missing
     * context.
     */
    public static class Builder {
        private int threadCount = 1;
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Context getContext() {
            return this.context;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public DownloadManager build() {
            if (this.context == null) {
                throw new IllegalArgumentException();
            }
            return new DownloadManager(this);
        }
    }


}
