/*
 * Each test starts with mounted storage and TestBackend.start, and stops the current backend
 * afterwards; HomeJobs drives the app's main screen and waits for its work. The cache test loads
 * the home list with the backend up, then again after stopping it, expecting eight items both
 * times. The statistics test runs UploadDataService from the intent the start issued and reads
 * what the backend store kept in two lists. The crash test makes report posts fail with 500 and
 * checks the log file stays; the loading-view test starts with no backend and recovers by retrying
 * against a new server.
 */
package com.peldavex.mobile.cibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldavex.mobile.cibn.activity.MainUIActivity;
import com.peldavex.mobile.cibn.activity.UploadDataService;
import com.peldavex.mobile.cibn.activity.VideoHomeManagerActivity;
import com.peldavex.mobile.cibn.home.HomeJobs;
import com.peldavex.mobile.cibn.util.CrashHandler;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.StatisticsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.TestBackend;

/**
 * cibn-core's jobs from the program's start: the repository's cache, statistics reaching the
 * backend replacement, and the loading view's states on a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CibnCoreJobsTest {

    BackendServer backend;

    @Before
    public void start() throws Exception {
        // A device with its storage mounted (the cache lives there).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend = TestBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void secondStartWithTheBackendDownShowsTheCachedHomePage() throws Exception {
        HomeJobs.home();
        // The first run fills the home list with eight items from the backend.
        assertEquals(8, HomeJobs.homeList.getAdapter().getItemCount());
        // With the server stopped before the second home(), the eight items can only come from
        // what the first run cached.
        backend.stop();

        HomeJobs.home();
        assertEquals(8, HomeJobs.homeList.getAdapter().getItemCount());
        // Row 2 is shown first so its texts exist in the view tree before the search.
        HomeJobs.showRow(HomeJobs.homeList, 2);
        assertTrue(HomeJobs.texts(HomeJobs.homeList).contains("Films"));
    }

    @Test
    public void statisticsReachTheBackend() throws Exception {
        MainUIActivity main = HomeJobs.home();
        // The start asks the upload service to send the start record (type 101).
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The start record goes out through a service intent naming UploadDataService; the test
        // runs that service itself.
        assertEquals(UploadDataService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadDataService.class, upload).create().startCommand(0, 1);
        // The wait below checks this same list object, so reports stored after this line show up
        // in it.
        final List<Map<String, Object>> reports = backend.store.list(backend.store.lists, "reports:reportDataByApp");
        HomeJobs.await(() -> !reports.isEmpty());
        assertTrue(reports.toString(), String.valueOf(reports.get(0).get("data")).contains("\"type\":101"));

        // A tap on a home poster is reported as an event.
        final List<Map<String, Object>> events = backend.store.list(backend.store.lists, "actionLog");
        // The count before the tap lets the wait tell a new event from those the start already
        // logged.
        int before = events.size();
        HomeJobs.showRow(HomeJobs.homeList, 2);
        View poster = (View) HomeJobs.findText(HomeJobs.homeList, "Ocean Depths").getParent();
        // The click lands on a child of the poster that holds the title text.
        poster.findViewById(R.id.nH).performClick();
        HomeJobs.await(() -> events.size() > before);
        assertTrue(events.toString(), events.get(events.size() - 1).toString().contains("101"));
    }

    @Test
    public void aCrashLogWhosePostFailsIsKeptForTheNextRun() throws Exception {
        final AtomicInteger posts = new AtomicInteger();
        // Each report post is counted and answered with HTTP 500.
        backend.on("reportDataByApp", request -> {
            posts.incrementAndGet();
            throw new BackendServer.HttpError(500, "down");
        });
        // The log goes in CrashHandler.logPath, whose directory is made first.
        File log = new File(CrashHandler.logPath, "crash-20260101-000000.log");
        log.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("java.lang.IllegalStateException\n");
        }
        StatisticsUtils.uploadCrashLogs();
        HomeJobs.await(() -> posts.get() > 0);
        // settle runs before the count is checked, so 1 means no second post followed the failed
        // one.
        HomeJobs.settle();
        assertEquals(1, posts.get());
        // The failed post leaves the log on disk for the next run.
        assertTrue(log.exists());
    }

    @Test
    public void loadingViewShowsTheFailureAndRetryLoadsAgain() throws Exception {
        backend.stop();
        Activity tabs = Robolectric.buildActivity(VideoHomeManagerActivity.class).setup().get();
        // With no server, the loading view ends on its failure state and the view with this text
        // must be visible.
        View retry = HomeJobs.awaitText(tabs, "\u91cd\u8bd5");
        assertEquals(View.VISIBLE, retry.getVisibility());

        // A new server; the base host is pointed at its URL before the retry, or the retry would
        // still go to the stopped one.
        backend = BackendServer.start();
        SharePrefUtils.setBaseHost(backend.getBaseUrl() + "app/");
        retry.performClick();
        HomeJobs.awaitText(tabs, "Documentaries");
    }
}
