/*
 * Stands in for the device's media store and network in Robolectric tests. The media-store rows
 * come from a shared static list, and each row points to a real file written to the app's files
 * folder. Tests call reset first, which clears the rows, registers this provider under the media
 * authority and reports an active Wi-Fi connection, then call add once per video. Every query
 * returns all rows, whatever its URI, projection, selection or order.
 */
package com.peldavex.mobile.cibn.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The device around the local-video screens: the media store's video rows (files made in the
 * app's files folder) and a Wi-Fi connection.
 */
public class DeviceVideos extends ContentProvider {

    /**
     * Shared by all instances and tests, and cleared only by reset. Each row follows the column
     * order in query: path, id, title, MIME type, duration, size.
     */
    static final List<Object[]> ROWS = new ArrayList<>();

    /** An empty media store on a device on Wi-Fi. */
    static void reset(Application app) {
        ROWS.clear();
        Robolectric.setupContentProvider(DeviceVideos.class, MediaStore.AUTHORITY);
        wifi(app);
    }

    /** Makes a video file with the given content and lists it in the media store; returns it. */
    static File add(Application app, String title, String content, long modified) throws IOException {
        File file = new File(app.getFilesDir(), title + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        file.setLastModified(modified);
        // The id is the row's position plus one, so the first video gets 1 and the second gets 2.
        // The duration is always 0, and the size is the bytes written, so "abc" gives 3.
        ROWS.add(new Object[]{file.getPath(), ROWS.size() + 1, title, "video/mp4", 0, file.length()});
        return file;
    }

    static void wifi(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so it is set by reflection so that getTypeName returns
        // "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE});
        // Rows keep the order they were added in; selection, args and order are not applied.
        for (Object[] row : ROWS) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes change nothing: insert returns null, and delete and update return 0.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
