/*
 * Stores download records in one SQLite table named downloads and tells registered listeners
 * whenever a write happens. Insert, update and delete each take the class-wide lock, open the
 * writable database through the nested open helper, log and swallow any exception, and then call
 * notifyListeners before returning. Reads hand back raw cursors that callers must close. The class
 * also implements DownloadListener, so when it is attached to the download thread pool, every
 * request callback except onRequestAdded writes the request's current values into the row whose
 * _id matches the request id.
 */
package com.jalredor.video.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DatabaseHelper implements DownloadListener {
    private static final String logTag = "DatabaseHelper";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on the next open, with the stored version
     * passed as oldVersion.
     */
    private static final int databaseVersion = 19;
    private static final String databaseName = "downloads.db";
    private static final String tableName = "downloads";
    /**
     * Static, so every DatabaseHelper instance serializes its writes and queries on one monitor;
     * the array serves only as that lock object.
     */
    private static final byte[] lock = {1};

    private static DatabaseHelper instance;
    private MyOpenHelper openHelper;

    /**
     * Copy-on-write, so notifyListeners can iterate while other threads add or remove listeners
     * without a ConcurrentModificationException.
     */
    private List<ContentListener> listeners;

    /**
     * Carries no arguments: it only says that the table changed, so a listener must query again to
     * learn what changed.
     */
    public interface ContentListener {
        void onContentChanged();
    }

    public DatabaseHelper(Context context) {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        // Building the open helper does not touch the file; the database is opened, created or
        // upgraded on the first getReadableDatabase or getWritableDatabase call.
        this.openHelper = new MyOpenHelper(context);
        this.listeners = new CopyOnWriteArrayList<ContentListener>();
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when SQLite rejects the row, or 0
     * if insert throws. For example, the first insert into an empty table yields 1, and
     * DownloadManager then stores that as the request id.
     */
    public long insert(ContentValues value) {
        synchronized (lock) {
            SQLiteDatabase sqldb = this.openHelper.getWritableDatabase();
            long count = 0;
            try {
                count = sqldb.insert(tableName, null, value);
                Log.e("TAG", "数据库插入操作的id值为：" + count);
                Log.e("TAG", "数据库插入的value为：" + value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Listeners are notified even after a failed insert, and they run on this thread while
            // the lock is still held.
            this.notifyListeners();
            return count;
        }
    }


    /**
     * True when no row has this uniquely_id: a count of 0 gives true and a count of 3 gives false.
     * If the query throws, tempid keeps its -1, so the answer is false. A null id counts as
     * available without touching the database. Synchronizes on this instance, not on the shared
     * lock.
     */
    public synchronized boolean isUniqueIdAvailable(String uniqueId) {
        if (uniqueId != null) {
            int tempid = -1;
            Cursor cursor = null;
            SQLiteDatabase database = openHelper.getReadableDatabase();
            try {
                String sql = "select count(*) " + " from downloads"
                        + " where uniquely_id = ?";
                cursor = database.rawQuery(sql, new String[]{uniqueId});
                // count(*) always yields exactly one row, so reading column 0 of the first row is
                // enough.
                cursor.moveToFirst();
                tempid = cursor.getInt(0);
                cursor.close();
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                // The database stays open: the download thread writes through the same helper.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return tempid == 0;
        }
        return true;
    }

    /**
     * Returns the number of rows changed, or 0 if the update threw. The callers shown pass a
     * clause such as _id=42 with null arguments, so one row gets every column present in values.
     */
    public long update(ContentValues values, String where, String[] whereArgs) {
        synchronized (lock) {
            SQLiteDatabase sqldb = this.openHelper.getWritableDatabase();
            long count = 0;
            try {
                count = sqldb.update(tableName, values, where, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.notifyListeners();
            return count;
        }
    }

    /**
     * Returns how many rows were removed, or 0 after an exception; a null where removes every row,
     * as SQLiteDatabase.delete does.
     */
    public long delete(String where, String[] whereArgs) {
        synchronized (lock) {
            SQLiteDatabase sqldb = this.openHelper.getWritableDatabase();
            long count = 0;
            try {
                count = sqldb.delete(tableName, where, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.notifyListeners();
            return count;
        }
    }

    /**
     * Null columns means all columns. Returns null if the query threw; otherwise the caller owns
     * the cursor and must close it. The lock covers only creating the cursor, not reading from it.
     */
    public Cursor query(String[] columns, String selection,
                        String[] selectionArgs, String orderby) {
        synchronized (lock) {
            Cursor cursor = null;
            SQLiteDatabase sqldb = this.openHelper.getWritableDatabase();
            try {
                cursor = sqldb.query(tableName, columns, selection, selectionArgs, null, null, orderby);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cursor;
        }
    }

    /**
     * Selects rows whose status is idle, start, pause, error or init, newest insert first;
     * waiting, completed and deleted rows are left out. The status constants are concatenated
     * straight into the SQL text.
     */
    public Cursor queryPendingTasks(String[] columns, String selection,
                                    String[] selectionArgs, String orderby) {
        synchronized (lock) {
            Cursor cursor = null;
            SQLiteDatabase sqldb = this.openHelper.getWritableDatabase();
            try {
                String sql = "SELECT * FROM " + tableName + " WHERE " + DownloadColumns.STATUS + " = '" + DownloadColumns.STATUS_IDLE + "' OR  " +
                        DownloadColumns.STATUS + " = '" + DownloadColumns.STATUS_START + "' OR " +
                        DownloadColumns.STATUS + " = '" + DownloadColumns.STATUS_PAUSE + "' OR " +
                        DownloadColumns.STATUS + " = '" + DownloadColumns.STATUS_ERROR + "' OR " +
                        DownloadColumns.STATUS + " = '" + DownloadColumns.STATUS_INIT + "' ORDER BY " + DownloadColumns.INSERT_TIMESTAMP + " DESC";
                cursor = sqldb.rawQuery(sql, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cursor;
        }
    }

    /**
     * SQLiteOpenHelper runs onCreate and onUpgrade inside a transaction, so a failing statement
     * leaves the previous schema in place.
     */
    private static final class MyOpenHelper extends SQLiteOpenHelper {

        public MyOpenHelper(Context context) {
            super(context, databaseName, null, databaseVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            this.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Databases older than version 17 are dropped and rebuilt empty, so their downloads
            // are lost; from 17 on, upgradeTable carries the rows over.
            if (oldVersion < 17) {
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
                this.createTable(db);
            } else {
                upgradeTable(db);
            }
        }

        /**
         * Every column but _id is TEXT, so sizes, timestamps and flags are stored as strings; _id
         * is an autoincrement key, so SQLite never hands out a deleted id again.
         */
        private void createTable(SQLiteDatabase db) {
            Log.e(logTag,"createTable: " + databaseVersion);
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(tableName).append("(")
                    .append(DownloadColumns._ID)
                    .append(" INTEGER PRIMARY KEY autoincrement,")
                    .append(DownloadColumns.UUID).append(" TEXT,")
                    .append(DownloadColumns.SRC_URL).append(" TEXT,")
                    .append(DownloadColumns.DEST_URL).append(" TEXT,")
                    .append(DownloadColumns.TITLE).append(" TEXT,")
                    .append(DownloadColumns.TIME).append(" TEXT,")
                    .append(DownloadColumns.UNIQUELY_ID).append(" TEXT,")
                    .append(DownloadColumns.SUPPORT_CONTINUE).append(" TEXT,")
                    .append(DownloadColumns.TOTAL_SIZE).append(" TEXT,")
                    .append(DownloadColumns.DOWNLOAD_SIZE).append(" TEXT,")
                    .append(DownloadColumns.TEM_DOWNSIZE).append(" TEXT,")
                    .append(DownloadColumns.STATUS).append(" TEXT,")
                    .append(DownloadColumns.INSERT_TIMESTAMP).append(" TEXT,")
                    .append(DownloadColumns.EXTRA_VALUE).append(" TEXT,")
                    .append(DownloadColumns.LAST_TIMESTAMP).append(" TEXT,")
                    .append(DownloadColumns.EPISODE).append(" TEXT,")
                    .append(DownloadColumns.DOWNLOAD_TYPE).append(" TEXT,")
                    .append(DownloadColumns.BTN_CURRENT_DOWN_TYPE)
                    .append(" TEXT,")
                    .append(DownloadColumns.DOWNLOAD_APP_ID).append(" TEXT,")
                    .append(DownloadColumns.DOWNLOAD_PACKAGE_NAME)
                    .append(" TEXT,").append(DownloadColumns.IS_3D).append(" TEXT,")
                    .append(DownloadColumns.PLAY_DURATION).append(" TEXT,")
                    .append(DownloadColumns.ONE_WORD_DESC).append(" TEXT,")
                    .append(DownloadColumns.GAME_TYPE).append(" TEXT,")
                    .append(DownloadColumns.VIDEO_DEFINITION).append(" TEXT,")
                    .append(DownloadColumns.VIP_VIDEO_OR_NOT).append(" TEXT,")
                    .append(DownloadColumns.GAME_SCORE).append(" TEXT")
                    .append(");");
            db.execSQL(sb.toString());
        }

        /**
         * Renames the old table to downloads_temp, creates a fresh table in the current schema and
         * copies the listed columns across. _id is included, so stored ids keep pointing at the
         * same records.
         */
        private void upgradeTable(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE " + tableName + " RENAME " +
                    " TO " + tableName + "_temp");
            createTable(db);
            // video_definition and vip_video_or_not are absent from this copy, so migrated rows
            // get video_definition null, and the next statement fills vip_video_or_not.
            StringBuilder sb = new StringBuilder();
            sb.append("insert into ").append(tableName).append("(")
                    .append(DownloadColumns._ID).append(",")
                    .append(DownloadColumns.UUID).append(",")
                    .append(DownloadColumns.SRC_URL).append(",")
                    .append(DownloadColumns.DEST_URL).append(",")
                    .append(DownloadColumns.TITLE).append(",")
                    .append(DownloadColumns.TIME).append(",")
                    .append(DownloadColumns.UNIQUELY_ID).append(",")
                    .append(DownloadColumns.SUPPORT_CONTINUE).append(",")
                    .append(DownloadColumns.TOTAL_SIZE).append(",")
                    .append(DownloadColumns.DOWNLOAD_SIZE).append(",")
                    .append(DownloadColumns.TEM_DOWNSIZE).append(",")
                    .append(DownloadColumns.STATUS).append(",")
                    .append(DownloadColumns.INSERT_TIMESTAMP).append(",")
                    .append(DownloadColumns.EXTRA_VALUE).append(",")
                    .append(DownloadColumns.LAST_TIMESTAMP).append(",")
                    .append(DownloadColumns.EPISODE).append(",")
                    .append(DownloadColumns.DOWNLOAD_TYPE).append(",")
                    .append(DownloadColumns.BTN_CURRENT_DOWN_TYPE)
                    .append(",")
                    .append(DownloadColumns.DOWNLOAD_APP_ID).append(",")
                    .append(DownloadColumns.DOWNLOAD_PACKAGE_NAME)
                    .append(",").append(DownloadColumns.IS_3D).append(",")
                    .append(DownloadColumns.PLAY_DURATION).append(",")
                    .append(DownloadColumns.ONE_WORD_DESC).append(",")
                    .append(DownloadColumns.GAME_TYPE).append(",")
                    .append(DownloadColumns.GAME_SCORE)
                    .append(")").append(" select ")
                    .append(DownloadColumns._ID).append(",")
                    .append(DownloadColumns.UUID).append(",")
                    .append(DownloadColumns.SRC_URL).append(",")
                    .append(DownloadColumns.DEST_URL).append(",")
                    .append(DownloadColumns.TITLE).append(",")
                    .append(DownloadColumns.TIME).append(",")
                    .append(DownloadColumns.UNIQUELY_ID).append(",")
                    .append(DownloadColumns.SUPPORT_CONTINUE).append(",")
                    .append(DownloadColumns.TOTAL_SIZE).append(",")
                    .append(DownloadColumns.DOWNLOAD_SIZE).append(",")
                    .append(DownloadColumns.TEM_DOWNSIZE).append(",")
                    .append(DownloadColumns.STATUS).append(",")
                    .append(DownloadColumns.INSERT_TIMESTAMP).append(",")
                    .append(DownloadColumns.EXTRA_VALUE).append(",")
                    .append(DownloadColumns.LAST_TIMESTAMP).append(",")
                    .append(DownloadColumns.EPISODE).append(",")
                    .append(DownloadColumns.DOWNLOAD_TYPE).append(",")
                    .append(DownloadColumns.BTN_CURRENT_DOWN_TYPE)
                    .append(",")
                    .append(DownloadColumns.DOWNLOAD_APP_ID).append(",")
                    .append(DownloadColumns.DOWNLOAD_PACKAGE_NAME)
                    .append(",").append(DownloadColumns.IS_3D).append(",")
                    .append(DownloadColumns.PLAY_DURATION).append(",")
                    .append(DownloadColumns.ONE_WORD_DESC).append(",")
                    .append(DownloadColumns.GAME_TYPE).append(",")
                    .append(DownloadColumns.GAME_SCORE)
                    .append(" from ").append(tableName).append("_temp");
            db.execSQL(sb.toString());
            // Sets vip_video_or_not to 2 on every migrated row.
            db.execSQL("update " + tableName + " set " +
                    DownloadColumns.VIP_VIDEO_OR_NOT +
                    " = 2");
            // Dropped last, so the old rows remain until the copy has succeeded.
            db.execSQL("DROP TABLE " + tableName + "_temp");
        }
    }

    /**
     * Skips a listener that is already present, compared with equals, so each listener is called
     * once per change.
     */
    public void addListener(ContentListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(ContentListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Runs each listener on the calling thread; insert, update and delete call this while holding
     * the lock.
     */
    public void notifyListeners() {
        for (ContentListener listener : this.listeners) {
            listener.onContentChanged();
        }
    }

    /**
     * Nothing is written here; DownloadManager.startDownload inserts the row itself.
     */
    @Override
    public void onRequestAdded(DownloadRequest request) {

    }

    @Override
    public void onRequestPaused(DownloadRequest request) {
        // The where clause is built from the numeric id, for example _id=5, and that row is
        // overwritten with the request's full content values.
        String where = DownloadColumns._ID + "=" + request.getId();
        this.update(request.toContentValues(), where, null);
    }

    @Override
    public void onRequestDeleted(DownloadRequest request) {
        // This is also an update: the row stays and receives the request's values, while delete is
        // what removes rows.
        String where = DownloadColumns._ID + "=" + request.getId();
        this.update(request.toContentValues(), where, null);
    }

    @Override
    public void onRequestUpdated(DownloadRequest request) {
        String where = DownloadColumns._ID + "=" + request.getId();
        this.update(request.toContentValues(), where, null);

    }

    @Override
    public void onRequestChanged(DownloadRequest request) {
        String where = DownloadColumns._ID + "=" + request.getId();
        this.update(request.toContentValues(), where, null);
    }
}
