package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.widget.ListView;

import com.jalredor.video.download.DownloadColumns;
import com.jalredor.video.download.DownloadInit;
import com.jalredor.video.download.DownloadRequest;
import com.peldavex.mobile.cibn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The offline caching list shows the unfinished downloads kept in the download database (not the
 * finished ones), and tapping one that was running when the app stopped pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineVideoActivityTest {

    private long store(String title, String status) {
        Application app = RuntimeEnvironment.getApplication();
        DownloadRequest request = new DownloadRequest("http://127.0.0.1:9/" + title + ".mp4",
                new File(app.getFilesDir(), title).getPath(), 0);
        request.setTitle(title);
        request.setDownloadTpye(1);
        request.setTotalSize(1000);
        request.setDownloadStatus(status);
        return DownloadInit.getDatabaseHelper().insert(request.toContentValues());
    }

    private String storedStatus(long id) {
        Cursor cursor = DownloadInit.getDatabaseHelper().query(null, "_id=?",
                new String[]{String.valueOf(id)}, null);
        try {
            cursor.moveToFirst();
            return new DownloadRequest(cursor).getDownloadStatus();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void unfinishedDownloadsAreListedAndTapPausesOne() {
        long running = store("running", DownloadColumns.STATUS_START);
        store("finished", DownloadColumns.STATUS_COMPLETE);

        OfflineVideoActivity activity = Robolectric.buildActivity(OfflineVideoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.se);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("running", ((DownloadRequest) list.getAdapter().getItem(0)).getTitle());

        activity.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);

        assertEquals(DownloadColumns.STATUS_PAUSE, storedStatus(running));
    }
}
