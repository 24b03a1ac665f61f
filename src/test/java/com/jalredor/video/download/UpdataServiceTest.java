/*
 * Runs UpdataService under Robolectric against a local BackendServer and checks what the service
 * does with the file it fetches. The first test starts the service with a forced upgrade whose URL
 * points at a handler answering 4096 zero bytes. It then polls the broadcasts carrying
 * NOTICE_ACTION until one reports position -1, and checks the request count, the first position,
 * that no file is left and the last toast. The second test writes a one-byte file into SDHandler's
 * update directory, calls openApk directly and reads the install intent the application started.
 */
package com.jalredor.video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jalredor.video.download.utils.SDHandler;
import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;

import backend.BackendServer;
import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A forced upgrade's download is told to the main screen (position 0 first, -1 at the end), and a
 * download from the backend that is no package of this app is thrown away.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdataServiceTest {

    @Test
    public void downloadThatIsNoPackageIsDeletedAndTheEndIsBroadcast() throws Exception {
        // A one-slot array, so the handler lambda can change the count; lambdas may only capture
        // effectively final locals.
        final int[] requests = {0};
        BackendServer backend = BackendServer.start();
        // Each request to this path is counted and answered with 4096 zero bytes, content that is
        // not a package.
        backend.on("files/app.apk", request -> {
            requests[0]++;
            return new byte[4096];
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppUpgradeInfo info = new AppUpgradeInfo();
            info.setTitle("upgrade");
            info.setIsForce("1");
            info.setDownloadUrl(backend.getBaseUrl() + "files/app.apk");
            Bundle data = new Bundle();
            data.putSerializable("info", info);
            Intent intent = new Intent(app, UpdataService.class);
            intent.putExtra("data", data);

            // create() then startCommand(0, 1) drives onCreate and onStartCommand with flags 0 and
            // start id 1; the loop below waits for the outcome.
            Robolectric.buildService(UpdataService.class, intent).create().startCommand(0, 1);
            List<Integer> positions = new ArrayList<>();
            // Polls at most 200 times with 50 ms sleeps, about 10 seconds in all, until a -1
            // arrives. Each round idles the main looper so posted work runs, then rebuilds the
            // list from every broadcast sent so far, so the list keeps send order.
            for (int i = 0; i < 200 && !positions.contains(-1); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                positions.clear();
                for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
                    if (UpdataService.NOTICE_ACTION.equals(sent.getAction())) {
                        // -2 marks a broadcast with no position, so it can never be taken for the
                        // end marker -1.
                        positions.add(sent.getIntExtra("update_position", -2));
                    }
                }
            }

            // Exactly one request: the file was fetched once and not fetched again.
            assertEquals(1, requests[0]);
            assertEquals(Integer.valueOf(0), positions.get(0));
            assertTrue(positions.contains(-1));
            // The fetched file must not remain in the update directory.
            assertFalse(new File(SDHandler.getUpdateDir() + "upgrade.apk").exists());
            assertEquals("下载失败，请再次进入客户端重新下载", ShadowToast.getTextOfLatestToast());
        } finally {
            // In finally, so a failed assertion does not leave the server running.
            backend.stop();
        }
    }

    @Test
    public void keptPackageIsHandedToTheInstallerAsAContentUri() throws Exception {
        TestBackend.forgetEarlierTests();
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(SDHandler.getUpdateDir() + "kept.apk");
        // mkdirs lets the write succeed when the update directory does not exist yet; the single
        // byte 7 is read back below.
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{7});

        // get() returns the created service itself, so openApk runs without any start intent.
        Robolectric.buildService(UpdataService.class).create().get().openApk(apk.getPath());

        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading byte 7 through the ContentResolver proves the URI resolves to the file written
        // above, not only that its scheme is content.
        assertEquals(7, app.getContentResolver().openInputStream(install.getData()).read());
    }
}
