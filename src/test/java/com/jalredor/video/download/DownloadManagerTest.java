/*
 * Each test builds a one-thread DownloadManager over a freshly initialized download database and
 * queues DownloadRequests aimed at a JDK HttpServer on a random local port. It then polls the
 * stored row until its status changes. The default handler serves a fixed 300000-byte random body
 * from the offset in the Range header, with a 206 and a Content-Range. Contexts added inside a
 * test either send a truncated body or ignore Range. The /slow path blocks on a latch that
 * tearDown always releases before stopping the server.
 */
package com.jalredor.video.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The video download manager against a small local file server that answers ranged requests:
 * a queued video is downloaded and kept in the download database across a restart, one cut short
 * by the server ends in error, one from a server that ignores ranges is kept whole, and one deleted
 * while still queued leaves the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    private final byte[] body = new byte[300000];
    /**
     * The latch is released in deletedDownloadLeavesTheDatabase and again in tearDown. countDown
     * on an already released latch does nothing.
     */
    private final CountDownLatch slowGate = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private File dir;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Seed 7 makes the body identical on every run, so a content mismatch is reproducible.
        new Random(7).nextBytes(body);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (exchange.getRequestURI().getPath().equals("/slow")) {
                try {
                    slowGate.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // Takes the first run of digits in the Range value, so "bytes=1000-" gives from =
            // 1000. Without a Range header, the whole body is sent from 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            // Always 206, even for the full body, with a declared length equal to the bytes
            // written below.
            exchange.sendResponseHeaders(206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own temp directory for downloaded files.
        dir = Files.createTempDirectory("downloads").toFile();
        // Runs before any manager is built. queuedVideoIsDownloadedAndKeptAcrossRestart calls it
        // again to stand for a restart over the same database.
        DownloadInit.getInstance().initialize(app);
    }

    @After
    public void tearDown() {
        slowGate.countDown();
        server.stop(0);
    }

    /**
     * With one thread, downloads run one at a time. deletedDownloadLeavesTheDatabase depends on
     * this to keep its second request queued behind /slow.
     */
    private DownloadManager newManager() {
        return new DownloadManager.Builder().setContext(app).setThreadCount(1).build();
    }

    private DownloadRequest videoRequest(String path, String title) {
        // The target path is dir/title, and the tests treat dir/title.tmp as the in-progress file.
        // Type 1 is what the restart query filters on in download_tpye.
        DownloadRequest request = new DownloadRequest(base + path, new File(dir, title).getPath(), 0);
        request.setTitle(title);
        request.setDownloadTpye(1);
        return request;
    }

    /** The request's row as stored, read afresh from the database; null when there is none. */
    private DownloadRequest storedRow(long id) {
        // Queries all columns with an _id selection, so a missing row gives an empty cursor and
        // null. The cursor is closed in finally even if building the request throws.
        Cursor cursor = DownloadInit.getDatabaseHelper().query(null, "_id=?",
                new String[]{String.valueOf(id)}, null);
        try {
            return cursor.moveToFirst() ? new DownloadRequest(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Re-reads the row from the database every 50 ms for up to 200 tries, about 10 seconds, so
     * only the persisted status counts. On timeout, the last row read goes into the failure
     * message.
     */
    private DownloadRequest awaitStatus(long id, String status) throws InterruptedException {
        DownloadRequest row = null;
        for (int i = 0; i < 200; i++) {
            row = storedRow(id);
            if (row != null && status.equals(row.getDownloadStatus())) {
                return row;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("status " + status + " never stored; row: " + row);
    }

    @Test
    public void queuedVideoIsDownloadedAndKeptAcrossRestart() throws Exception {
        DownloadManager manager = newManager();
        DownloadRequest request = videoRequest("/video.mp4", "kept");
        manager.startDownload(request);

        awaitStatus(request.getId(), DownloadColumns.STATUS_COMPLETE);
        // The finished file must match the body byte for byte, and no .tmp file may remain beside
        // it.
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "kept").toPath()));
        assertFalse(new File(dir, "kept.tmp").exists());

        // A restart: new database helper and manager over the same database file.
        DownloadInit.getInstance().initialize(app);
        // After the restart, the query must find exactly one row with this status, type 1 and
        // title, and its total size must be the full 300000 bytes.
        List<DownloadRequest> completed = newManager().queryDownloadsByColumns(null,
                "status=? and download_tpye=? and title=?",
                new String[]{DownloadColumns.STATUS_COMPLETE, "1", "kept"}, null);
        assertEquals(1, completed.size());
        assertEquals("kept", completed.get(0).getTitle());
        assertEquals(body.length, completed.get(0).getTotalSize());
    }

    @Test
    public void downloadCutShortEndsInError() throws Exception {
        // This handler declares the full length, writes half and closes, so the client sees the
        // stream end early. The status must end in error, and the final file must not exist.
        server.createContext("/short", exchange -> {
            exchange.sendResponseHeaders(206, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body, 0, body.length / 2);
            out.flush();
            exchange.close();
        });
        DownloadRequest request = videoRequest("/short", "cut");
        newManager().startDownload(request);

        awaitStatus(request.getId(), DownloadColumns.STATUS_ERROR);
        assertFalse(new File(dir, "cut").exists());
    }

    @Test
    public void serverIgnoringRangeSendsTheWholeFileAndItIsKept() throws Exception {
        server.createContext("/whole", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A 1000-byte .tmp is left as if from an earlier attempt. The server answers 200 with no
        // Content-Range, and the finished file must still equal the body exactly rather than carry
        // those 1000 bytes in front.
        Files.write(new File(dir, "whole.tmp").toPath(), new byte[1000]);
        DownloadRequest request = videoRequest("/whole", "whole");
        newManager().startDownload(request);

        awaitStatus(request.getId(), DownloadColumns.STATUS_COMPLETE);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "whole").toPath()));
    }

    @Test
    public void deletedDownloadLeavesTheDatabase() throws Exception {
        DownloadManager manager = newManager();
        // On the single thread, the /slow request holds the worker, so the next request stays
        // queued.
        manager.startDownload(videoRequest("/slow", "first"));
        DownloadRequest request = videoRequest("/video.mp4", "dropped");
        manager.startDownload(request);
        // startDownload stores the row at once, before any transfer starts.
        assertTrue(storedRow(request.getId()) != null);

        // The request is deleted while still queued, and only then is /slow released. The worker
        // is free again, but the dropped request is already gone.
        manager.deleteDownload(request);
        slowGate.countDown();

        // The row is gone right after deleteDownload, and queryPendingDownloads no longer lists
        // its id.
        assertEquals(null, storedRow(request.getId()));
        assertTrue(manager.queryPendingDownloads(null, null, null).stream()
                .noneMatch(r -> r.getId() == request.getId()));
    }
}
