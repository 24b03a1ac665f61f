/*
 * Exercises the download helper, its database and the offline cache screens against a backend
 * started fresh for each test. setUp clears the static helper instance and the preference cache by
 * reflection. Each test then rebuilds them over this run's download database and backend address.
 * Some tests queue a real download and wait for it; others insert DownloadRequest rows straight
 * into the database and open the screens to check listing, playing, pausing, resuming and
 * deleting. waitFor polls the main looper, and storedStatus reads a row's status back.
 */
package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalredor.video.download.DownloadColumns;
import com.jalredor.video.download.DownloadInit;
import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.beans.DownloadInfo;
import com.jalredor.video.download.downHelper.VideoDownloadHelper;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import backend.BackendServer;
import backend.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Offline caching against the backend replacement's play files: a video queued as the details page
 * queues it is downloaded, listed in the offline cache (opened from the home page), played from the
 * file and deleted; a download that was running when the app stopped is listed among the unfinished
 * ones after the restart, paused and resumed by taps, and finishes. A paid download plays only for
 * a VIP member.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadActivityTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh process: the helper is built over this run's download database, and the
        // preferences (where the backend's address goes) are this run's.
        ReflectionHelpers.setStaticField(VideoDownloadHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SharePrefUtils.class, "prefs", null);
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Sets the network state before any test starts a download.
        DeviceVideos.wifi(app);
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started.
        backend.stop();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of a 50 ms sleep plus a main-looper idle, about 5 s, leaving early
        // once the condition holds. The final assertion names what on timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private String storedStatus(long id) {
        // Queries the download table by row id with a null projection. The finally block closes
        // the cursor even if building the request throws.
        Cursor cursor = DownloadInit.getDatabaseHelper().query(null, "_id=?", new String[]{String.valueOf(id)}, null);
        try {
            // Returns null when no row has that id, which the delete test uses to show the record
            // is gone.
            return cursor.moveToFirst() ? new DownloadRequest(cursor).getDownloadStatus() : null;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void queuedVideoIsCachedPlayedAndDeleted() throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setDownloadName("Ocean Depths");
        info.setDownloadUrl(backend.getBaseUrl() + "media/media1011.mp4");
        // Type 1 matches the getCompletedRequests(1) calls below, so the wait sees this download.
        info.setDownloadTpye(1);
        info.setAppId(101);
        info.setDefinition("HD");
        info.setVideoIsVipOrNot(2);
        VideoDownloadHelper.getInstance().startDownload(info);
        // Waits until exactly one type-1 download has completed.
        waitFor("downloaded", () -> VideoDownloadHelper.getInstance().getCompletedRequests(1).size() == 1);
        DownloadRequest done = VideoDownloadHelper.getInstance().getCompletedRequests(1).get(0);
        // The destination recorded on completion is the path the cache screen later plays and
        // deletes.
        File file = new File(done.getDestUri());
        assertTrue(file.length() > 0);

        OfflineDownloadActivity activity = Robolectric.buildActivity(OfflineDownloadActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.sd);
        // The single completed download is the only row in the cache list.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ocean Depths", ((DownloadRequest) list.getAdapter().getItem(0)).getTitle());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerBean bean = (PlayerBean) play.getSerializableExtra("VIDEO_MSG_LIST");
        // Playback uses the local file path, not the backend URL.
        assertEquals(done.getDestUri(), bean.getSeriesList().get(0).getVideoURL());

        TextView edit = activity.getRightTextView();
        edit.performClick();
        activity.findViewById(R.id.cJ).performClick();
        activity.findViewById(R.id.co).performClick();
        // After the three clicks the row, the file on disk and the database record are all gone.
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(file.exists());
        assertEquals(null, storedStatus(done.getId()));
    }

    @Test
    public void definitionTappedInTheCachePanelIsTheOneCached() throws Exception {
        // Registers 1,000,000 blocks for external storage with the StatFs shadow, so the device
        // reports free space during this test.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        VideoDetailsCommtentActivity details = PlayerTestSupport.openFromMain(101);
        // Allows up to 10 s for the details page to load its media detail before opening the cache
        // panel.
        PlayerTestSupport.waitFor(10000, () -> details.mediaDetail != null);
        assertNotNull(details.mediaDetail);
        details.findViewById(R.id.qk).performClick();
        GridView definitions = (GridView) details.findViewById(R.id.hv);
        // Two definitions are offered, and the wait lasts until both tiles are laid out as
        // children.
        waitFor("definitions shown", () -> definitions.getChildCount() == 2);

        // The second tile is tapped, and the cached request must carry that tile's definition
        // rather than the first one's.
        definitions.getChildAt(1).findViewById(R.id.HZ).performClick();
        details.findViewById(R.id.Ia).performClick();
        waitFor("cached", () -> VideoDownloadHelper.getInstance().getCompletedRequests(1).size() == 1);
        assertEquals("标清", VideoDownloadHelper.getInstance().getCompletedRequests(1).get(0).getVideoDefinition());
    }

    @Test
    public void downloadRunningAtTheLastStopIsPausedAndResumed() throws Exception {
        // The last run had fetched the first half of the play file when it stopped.
        String url = backend.getBaseUrl() + "media/media2011.mp4";
        // The whole play file is fetched once over HTTP. It sizes the partial file and is compared
        // with the resumed result.
        byte[] whole;
        try (InputStream in = new URL(url).openStream()) {
            whole = in.readAllBytes();
        }
        File dest = new File(app.getFilesDir(), "Mountain Road");
        // The first half of the bytes (integer division, so the shorter half for an odd length) is
        // written next to dest with a .tmp suffix, as the earlier run's partial file.
        Files.write(new File(dest.getPath() + ".tmp").toPath(), Arrays.copyOf(whole, whole.length / 2));
        DownloadRequest stored = new DownloadRequest(url, dest.getPath(), 0);
        stored.setTitle("Mountain Road");
        stored.setDownloadTpye(1);
        stored.setTotalSize(whole.length);
        // STATUS_START together with the total size makes the row count as running, and lets the
        // screen show progress of about half.
        stored.setDownloadStatus(DownloadColumns.STATUS_START);
        long id = DownloadInit.getDatabaseHelper().insert(stored.toContentValues());

        OfflineDownloadActivity cache = Robolectric.buildActivity(OfflineDownloadActivity.class).setup().get();
        // The summary shows one unfinished download, in the state text, with progress 50 within 1,
        // which is half of the total size.
        assertEquals("1", ((TextView) cache.findViewById(R.id.Ky)).getText().toString());
        assertEquals("正在缓存", ((TextView) cache.findViewById(R.id.MF)).getText().toString());
        assertEquals(50, ((ProgressBar) cache.findViewById(R.id.uT)).getProgress(), 1);
        cache.findViewById(R.id.Be).performClick();
        // OfflineVideoActivity is built from the intent the cache screen started.
        OfflineVideoActivity caching = Robolectric.buildActivity(OfflineVideoActivity.class,
                shadowOf(cache).getNextStartedActivity()).setup().get();
        ListView list = (ListView) caching.findViewById(R.id.se);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Mountain Road", ((DownloadRequest) list.getAdapter().getItem(0)).getTitle());

        // The first tap on the running row pauses it, and the stored status changes at once.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(DownloadColumns.STATUS_PAUSE, storedStatus(id));

        // The second tap resumes it, and the download then runs to completion in the background.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor("finished after resuming", () -> DownloadColumns.STATUS_COMPLETE.equals(storedStatus(id)));
        // Completion updates the stored status and also removes the row from the unfinished list.
        waitFor("left the unfinished list", () -> list.getAdapter().getCount() == 0);
        // The final file at dest holds exactly the whole body.
        assertArrayEquals(whole, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void videoUntickedAfterSelectAllIsNotDeleted() throws Exception {
        // Two downloads already marked complete, each with a one-byte file, make two rows to
        // select from.
        File[] files = {new File(app.getFilesDir(), "Sea Walk"), new File(app.getFilesDir(), "Old Town")};
        for (File dest : files) {
            Files.write(dest.toPath(), new byte[]{1});
            DownloadRequest cached = new DownloadRequest(backend.getBaseUrl() + "media/" + dest.getName(), dest.getPath(), 0);
            cached.setTitle(dest.getName());
            cached.setDownloadTpye(1);
            cached.setDownloadStatus(DownloadColumns.STATUS_COMPLETE);
            DownloadInit.getDatabaseHelper().insert(cached.toContentValues());
        }
        OfflineDownloadActivity activity = Robolectric.buildActivity(OfflineDownloadActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.sd);
        // Row 0's title is recorded before editing, because the test does not assume the order in
        // which the screen lists them.
        String kept = ((DownloadRequest) list.getAdapter().getItem(0)).getTitle();

        // Edit, tick the first row, select all, untick the first row again and delete.
        activity.getRightTextView().performClick();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.findViewById(R.id.cJ).performClick();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.findViewById(R.id.co).performClick();

        // One row remains, and it is row 0's, whose file still exists on disk.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept, ((DownloadRequest) list.getAdapter().getItem(0)).getTitle());
        assertTrue(new File(app.getFilesDir(), kept).exists());
    }

    @Test
    public void paidDownloadPlaysOnlyForAVipMember() throws Exception {
        File dest = new File(app.getFilesDir(), "City Lights");
        Files.write(dest.toPath(), new byte[]{1});
        DownloadRequest paid = new DownloadRequest(backend.getBaseUrl() + "media/media1031.mp4", dest.getPath(), 0);
        paid.setTitle("City Lights");
        paid.setDownloadTpye(1);
        // Flag 1 makes this row a paid download.
        paid.setVipVideoOrNot(1);
        paid.setDownloadStatus(DownloadColumns.STATUS_COMPLETE);
        DownloadInit.getDatabaseHelper().insert(paid.toContentValues());
        OfflineDownloadActivity activity = Robolectric.buildActivity(OfflineDownloadActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.sd);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // With no user info stored, the first tap only shows the login toast.
        waitFor("login asked", () -> "该视频为付费影片，请登录后观看".equals(ShadowToast.getTextOfLatestToast()));
        // User info is stored as JSON. isVip 0 is a logged-in user who is not a member.
        SharePrefUtils.setUserInfo("{\"username\":\"tester\",\"isVip\":0}");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor("membership asked", () -> "该视频为付费影片，请开通会员后观看".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal started an activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        SharePrefUtils.setUserInfo("{\"username\":\"tester\",\"isVip\":1}");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // With isVip 1 the same tap starts PlayerActivity.
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
