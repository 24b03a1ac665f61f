package com.peldavex.mobile.cibn.uploadvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.peldavex.mobile.cibn.beans.VideoLocalBean;
import com.peldavex.mobile.cibn.share.util.SharePrefUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The upload started from the tag screen (command 1 under the screens' key) posts the chosen video
 * and its title to upload.php on the host that the base-host setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class PostVideoServiceTest {

    @Test
    public void uploadPostsTheVideoToTheSetHost() throws Exception {
        final String[] received = new String[2];
        final CountDownLatch posted = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            received[0] = exchange.getRequestURI().getPath();
            received[1] = body.toString("UTF-8");
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            posted.countDown();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            SharePrefUtils.setBaseHost("http://127.0.0.1:" + server.getAddress().getPort() + "/app/");
            SharePrefUtils.setUserInfo("{\"username\":\"tester\"}");
            File video = new File(app.getFilesDir(), "clip.mp4");
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write("VIDEO-BYTES".getBytes(StandardCharsets.UTF_8));
            }
            VideoLocalBean bean = new VideoLocalBean();
            bean.setFilePath(video.getPath());
            bean.setTitle("clip");
            bean.setTag("my clip");
            Intent intent = new Intent();
            intent.putExtra("取消上传", 1);
            intent.putExtra("uploadvideo", bean);

            Robolectric.buildService(PostVideoService.class, intent).create().startCommand(0, 1);

            assertTrue(posted.await(15, TimeUnit.SECONDS));
            assertEquals("/app/upload.php", received[0]);
            assertTrue(received[1].contains("name=\"videoFile\""));
            assertTrue(received[1].contains("VIDEO-BYTES"));
            assertTrue(received[1].contains("my clip"));
        } finally {
            server.stop(0);
        }
    }
}
