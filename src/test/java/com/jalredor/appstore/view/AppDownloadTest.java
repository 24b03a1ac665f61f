/*
 * Runs the app download flow end to end. A details page or a store-list row starts a download
 * through AppDownloadHelper, the package is fetched from the local backend, and the tests read the
 * helper's completed and unfinished requests (both queried with 2) to see where it stands. setUp
 * resets the helper's singleton and download folder, clears leftover files, and fakes a connected
 * wifi network and storage figures before any download starts. openDetails and installer are the
 * shared steps: the first waits until the details page has loaded and its button is ready, the
 * second pulls the installer intent out of the started activities.
 */
package com.jalredor.appstore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jalredor.appstore.R;
import com.jalredor.appstore.StoreBackend;
import com.jalredor.route.Route;
import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.downHelper.AppDownloadHelper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloading an app from its details page (opened by route, on wifi) against the backend
 * replacement: the package comes down, goes to the system installer, the download is counted on
 * the server and the installed app turns the button to "open"; a download paused before the
 * server answered stays paused, the download manager screen resumes it and deletes it when done.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = StoreBackend.start();
        // one helper a process: each test is a fresh start of the app, with its own database
        ReflectionHelpers.setStaticField(AppDownloadHelper.class, "instance", null);
        // the download folder is fixed when the helper loads; each test has its own storage
        AppDownloadHelper.downloadDir = Environment.getExternalStorageDirectory() + "/Android/data/com.peldavex.mobile.cibn/download";
        // Deletes files an earlier test left in the download folder. listFiles returns null when
        // the folder does not exist yet, and the loop guard covers that case.
        File[] left = new File(AppDownloadHelper.downloadDir).listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a connected wifi NetworkInfo and sets its type name to WIFI by reflection; the
        // shadow ConnectivityManager then reports it as the active network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Registers external storage with 1000000 total, free and available blocks, so any
        // free-space check made before downloading sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Starts the details route for app 1001 and waits for both a loaded appInfo and the button
     * text the page shows before any download. Callers click only after this returns.
     */
    private AppDetailActivity openDetails() throws Exception {
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/details")
                .withString("appId", "1001").withString("appname", "Star Runner").start(app);
        final AppDetailActivity details = StoreBackend.next(AppDetailActivity.class);
        final Button button = (Button) details.findViewById(R.id.bC);
        assertTrue(StoreBackend.await(() -> details.appInfo != null && "下载".contentEquals(button.getText())));
        return details;
    }

    /**
     * Drains the application's started-activity queue inside await until an ACTION_VIEW intent
     * turns up. The match is kept in a one-element array because the lambda cannot assign a local.
     * Returns null if none appears before await gives up, and callers assert against that.
     */
    private Intent installer() throws Exception {
        final Intent[] found = new Intent[1];
        StoreBackend.await(() -> {
            // The loop ends when the queue is empty or a match is held. Intents taken off the
            // queue that are not ACTION_VIEW are dropped, and a later poll resumes with whatever
            // was started since.
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && found[0] == null;
                 next = shadowOf(app).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void downloadGoesToInstallerAndShowsInstalled() throws Exception {
        AppDetailActivity details = openDetails();
        Button button = (Button) details.findViewById(R.id.bC);
        button.performClick();
        // Polls until exactly one request is complete. The same list is read again below for the
        // request's title and size.
        assertTrue(StoreBackend.await(() -> AppDownloadHelper.getInstance().getCompletedRequests(2).size() == 1));

        DownloadRequest done = AppDownloadHelper.getInstance().getCompletedRequests(2).get(0);
        assertEquals("Star Runner", done.getTitle());
        assertTrue(done.getTotalSize() > 0);
        Intent installer = installer();
        assertNotNull(installer);
        // The installer must get the package as a content URI with read permission granted.
        // Reading that URI through the content resolver must yield exactly the downloaded total
        // size in bytes.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(done.getTotalSize(), app.getContentResolver().openInputStream(installer.getData()).readAllBytes().length);
        // The server counts the download under the key download:1001. That count lands
        // asynchronously, so it is awaited rather than read once.
        assertTrue(StoreBackend.await(() -> backend.store.praiseCount("download:1001") == 1));

        // the installer reports the package added
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.starrunner";
        // The package is registered with the shadow package manager before the broadcast, so any
        // lookup the page makes on receiving it finds the package present.
        shadowOf(app.getPackageManager()).installPackage(installed);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.starrunner")));
        assertTrue(StoreBackend.await(() -> "打开".contentEquals(button.getText())));
    }

    @Test
    public void storeListRowDownloadButtonDownloadsTheApp() throws Exception {
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/main").navigate(app);
        final AppMainActivity store = StoreBackend.next(AppMainActivity.class);
        // Waits for all four columns and for a hot list that already has child views, since
        // getChildAt is used on it below.
        assertTrue(StoreBackend.await(() -> store.viewlist.size() == 4
                && ((GameHotPageView) store.viewlist.get(0)).appList.getChildCount() > 0));
        GameHotPageView hot = (GameHotPageView) store.viewlist.get(0);
        // an application's row (today's pick above the list is a game)
        int row = 0;
        // Walks the hot adapter's infos to the first entry whose gametype is "1". The loop has no
        // other bound, so such an entry must be among the loaded rows. The same index then picks
        // appList's child view.
        while (!"1".equals(hot.gameAppAdapter.infos.get(row).getGametype())) {
            row++;
        }
        // Clicks the control inside that row's child view. The child index is taken to match the
        // adapter index found above.
        hot.appList.getChildAt(row).findViewById(R.id.af).performClick();
        assertTrue(StoreBackend.await(() -> AppDownloadHelper.getInstance().getCompletedRequests(2).size() == 1));
        // The one completed request must carry the clicked row's name as its title.
        assertEquals(hot.gameAppAdapter.infos.get(row).getName(),
                AppDownloadHelper.getInstance().getCompletedRequests(2).get(0).getTitle());
    }

    /**
     * Holds the backend's four worker threads with requests whose bodies never come, so the next
     * download waits at the server until release() (a local package otherwise comes down at once).
     */
    private static final class Hold {
        final List<Socket> sockets = new ArrayList<>();

        /**
         * Each socket sends a request line and headers announcing a 10-byte body, then sends
         * nothing more. The 200 ms sleep gives the server time to accept all four before the test
         * goes on.
         */
        Hold(BackendServer backend) throws Exception {
            for (int i = 0; i < 4; i++) {
                Socket socket = new Socket("127.0.0.1", backend.getPort());
                socket.getOutputStream().write(("POST /app/hold HTTP/1.1\r\nHost: x\r\nContent-Length: 10\r\n\r\n").getBytes());
                sockets.add(socket);
            }
            Thread.sleep(200);
        }

        /**
         * Closing the sockets ends those unfinished requests, which frees the workers to serve the
         * waiting download.
         */
        void release() throws Exception {
            for (Socket socket : sockets) {
                socket.close();
            }
        }
    }

    @Test
    public void pausedWhileWaitingStaysPausedAndManagerResumesAndDeletes() throws Exception {
        AppDetailActivity details = openDetails();
        // The hold is set up only after the details page has loaded, so the page's own requests
        // are not caught and only the download meets the busy server.
        Hold hold = new Hold(backend);
        details.findViewById(R.id.bC).performClick();
        // paused from the details page while the server has not answered yet
        details.findViewById(R.id.fN).performClick();
        // After release, a one-second sleep lets any late server reply arrive. The request must
        // still be the first unfinished one and be stored with status_pause.
        hold.release();
        Thread.sleep(1000);
        assertEquals("status_pause", AppDownloadHelper.getInstance().getUnfinishedRequests(2).get(0).getDownloadStatus());

        // From the details page the test moves to AppDownloadManagerActivity, whose downloading
        // list must show exactly the one paused request.
        details.findViewById(R.id.mM).performClick();
        final AppDownloadManagerActivity manager = StoreBackend.next(AppDownloadManagerActivity.class);
        final ListView downloading = (ListView) manager.findViewById(R.id.downloading_list);
        assertTrue(StoreBackend.await(() -> StoreBackend.rows(downloading) == 1));
        // getView is called directly on the adapter rather than finding a laid-out row, and its
        // control is clicked. Completion must then also send an installer intent.
        downloading.getAdapter().getView(0, null, downloading).findViewById(R.id.af).performClick();
        assertTrue(StoreBackend.await(() -> AppDownloadHelper.getInstance().getCompletedRequests(2).size() == 1));
        assertNotNull(installer());

        final ListView completed = (ListView) manager.findViewById(R.id.complete_download_list);
        assertTrue(StoreBackend.await(() -> StoreBackend.rows(completed) == 1));
        // The completed row's control opens a dialog, and a click on a button in the latest dialog
        // must leave no completed requests.
        completed.getAdapter().getView(0, null, completed).findViewById(R.id.al).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bv).performClick();
        assertTrue(StoreBackend.await(() -> AppDownloadHelper.getInstance().getCompletedRequests(2).isEmpty()));
    }
}
