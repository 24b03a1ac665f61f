/*
 * Runs the program's start against a local test backend and checks the upgrade offer. startProgram
 * builds WelcomeActivity, idles through its handover, builds MainUIActivity and polls for an alert
 * dialog. The first test overrides the checkUpgrade reply with a newer version and a package
 * address on the same backend, accepts the offer, then runs UpdataService by hand and watches its
 * notification appear and go. A latch shared between the test thread and the package route holds
 * the download open until the notification has been checked. The second test keeps the backend's
 * usual reply and checks that an older package file is deleted.
 */
package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.jalredor.video.download.UpdataService;
import com.jalredor.video.download.utils.SDHandler;
import com.peldavex.mobile.cibn.R;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The upgrade check at the start: the backend answers a newer version, the main screen offers it,
 * and accepting starts the upgrade service, which downloads the package from the given address;
 * with no newer version nothing is offered and packages kept from an earlier upgrade are removed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private BackendServer backend;
    /**
     * Counts requests for the package file and is checked at the end to prove exactly one
     * download; JUnit makes a new instance per test, so it starts at zero each time.
     */
    private final AtomicInteger packageRequests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Wi-Fi is made the active network before the program starts.
        DeviceVideos.wifi(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The program's start: the launcher hands over to the main screen, which checks for upgrades. */
    private static void startProgram() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Robolectric.buildActivity(MainUIActivity.class, next).setup();
        // Polls up to 40 times with 50 ms of real sleep each, about 2 s in all, because the
        // upgrade reply arrives from another thread; it returns early once a dialog exists, or
        // with none after the last round.
        for (int i = 0; i < 40 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void newerVersionIsOfferedAndItsDownloadStarts() throws Exception {
        // A newer version is out, with its package on the backend.
        backend.on("checkUpgrade", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ifNewVersion", "1");
            data.put("isForce", "0");
            data.put("newestVersion", "9.9");
            data.put("title", "Version 9.9");
            data.put("content", "Faster start");
            // The download address points back at this backend, so the package route below serves
            // it.
            data.put("downloadUrl", backend.getBaseUrl() + "files/cibn.apk");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("seqId", 1);
            reply.put("status", 1);
            reply.put("errorCode", 0);
            reply.put("data", data);
            return reply;
        });
        // The package is held back until the test has seen the download notification: the service
        // takes the notification down as soon as the download ends.
        CountDownLatch notificationSeen = new CountDownLatch(1);
        backend.on("files/cibn.apk", request -> {
            packageRequests.incrementAndGet();
            // Blocks the backend's thread for up to 10 s until the test counts down after checking
            // the notification, then serves 2048 zero bytes.
            notificationSeen.await(10, TimeUnit.SECONDS);
            return new byte[2048];
        });
        Application app = RuntimeEnvironment.getApplication();
        startProgram();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("upgrade offered", dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Version 9.9", ((TextView) dialog.getWindow().findViewById(R.id.Nm)).getText().toString());
        assertEquals("Faster start", ((TextView) dialog.getWindow().findViewById(R.id.Nl)).getText().toString());

        // Accepting must close the dialog and show a toast before the service is looked for.
        dialog.getWindow().findViewById(R.id.No).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("自动升级中", ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(app).getNextStartedService();
        // Skips any other started services until UpdataService's intent is found or the queue runs
        // empty.
        while (service != null && !UpdataService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);
        assertEquals(UpdataService.class.getName(), service.getComponent().getClassName());

        // Robolectric records started services without running them, so the service is built from
        // the captured intent; startCommand passes flags 0 and start id 1.
        Robolectric.buildService(UpdataService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Exactly one notification is up while the package request is held by the latch.
        assertEquals(1, shadowOf(notifications).size());
        notificationSeen.countDown();
        // Once the latch is released the download can finish; this polls up to 100 times at 50 ms,
        // about 5 s, for the notification to be removed.
        for (int i = 0; i < 100 && shadowOf(notifications).size() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(1, packageRequests.get());
    }

    @Test
    public void noNewerVersionOffersNothingAndClearsOldPackages() throws Exception {
        // A one-byte package left in the update directory, as an earlier upgrade would leave it;
        // mkdirs makes sure the directory exists.
        File old = new File(SDHandler.getUpdateDir(), "Version 9.8.apk");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[]{1});

        startProgram();

        // No dialog shows that no newer version was offered, and the older package must be gone
        // once the check has run.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(old.exists());
    }
}
