package com.jalredor.video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jalredor.video.download.utils.SDHandler;
import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The upgrade download fetches the new package from the upgrade's address, tells a forced upgrade
 * its progress, and throws away a download that is no package of this app.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdataServiceTest {

    @Test
    public void downloadThatIsNoPackageIsDeletedAndTheEndIsBroadcast() throws Exception {
        final int[] requests = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests[0]++;
            byte[] junk = new byte[4096];
            exchange.sendResponseHeaders(200, junk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(junk);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppUpgradeInfo info = new AppUpgradeInfo();
            info.setTitle("upgrade");
            info.setIsForce("1");
            info.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            Bundle data = new Bundle();
            data.putSerializable("info", info);
            Intent intent = new Intent(app, UpdataService.class);
            intent.putExtra("data", data);

            Robolectric.buildService(UpdataService.class, intent).create().startCommand(0, 1);
            List<Integer> positions = new ArrayList<>();
            for (int i = 0; i < 200 && !positions.contains(-1); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                positions.clear();
                for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
                    if (UpdataService.NOTICE_ACTION.equals(sent.getAction())) {
                        positions.add(sent.getIntExtra("update_position", -2));
                    }
                }
            }

            assertEquals(1, requests[0]);
            assertEquals(Integer.valueOf(0), positions.get(0));
            assertTrue(positions.contains(-1));
            assertFalse(new File(SDHandler.getUpdateDir() + "upgrade.apk").exists());
        } finally {
            server.stop(0);
        }
    }
}
