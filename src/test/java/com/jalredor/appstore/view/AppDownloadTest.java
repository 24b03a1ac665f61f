package com.jalredor.appstore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;
import com.jalredor.appstore.StoreServer;
import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.downHelper.AppDownloadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

/**
 * Downloading an app: the details page's button starts the download, the finished package goes to
 * the system installer, and the download manager screen lists it as downloaded and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    private StoreServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStoreInit.getInstance().initialize(app);
        server = new StoreServer();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A real package archive: the app's own packaged resources, which hold its manifest. */
    private static byte[] packageArchive() throws Exception {
        Properties config = new Properties();
        try (InputStream in = AppDownloadTest.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk")));
    }

    @Test
    public void downloadGoesToInstallerAndManagerLists() throws Exception {
        String url = server.file("app7.apk", packageArchive());
        server.answer("getApplication_4_0", StoreServer.app(7, "Seven"));
        server.answer("getYouLike", "{\"appArray\":[]}");
        server.answer("getGameAppForYou", "{\"applicationList\":[" + StoreServer.app(8, "Eight") + "]}");

        Intent intent = new Intent(app, AppDetailActivity.class);
        intent.putExtra("appId", "7");
        intent.putExtra("appname", "Seven");
        final AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        final Button button = (Button) activity.findViewById(R.id.bC);
        StoreServer.await(() -> "下载".contentEquals(button.getText()) && activity.appInfo != null);

        button.performClick();
        StoreServer.await(() -> AppDownloadHelper.getInstance().getCompletedRequests(2).size() == 1);

        List<DownloadRequest> done = AppDownloadHelper.getInstance().getCompletedRequests(2);
        assertEquals(1, done.size());
        assertEquals(url, done.get(0).getSrcUri());
        assertEquals("Seven", done.get(0).getTitle());

        Intent installer = null;
        for (int i = 0; i < 300 && installer == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && installer == null;
                 next = shadowOf(app).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    installer = next;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(installer);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith("app7.apk"));

        final AppDownloadManagerActivity manager = Robolectric.buildActivity(AppDownloadManagerActivity.class).setup().get();
        final ListView completed = (ListView) manager.findViewById(R.id.complete_download_list);
        StoreServer.await(() -> StoreServer.rows(completed) == 1);
        assertEquals(1, StoreServer.rows(completed));

        // deleting the task from the manager: its delete mark, then the dialog's confirm button
        android.view.View row = completed.getAdapter().getView(0, null, completed);
        row.findViewById(R.id.al).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.bv).performClick();
        StoreServer.await(() -> AppDownloadHelper.getInstance().getCompletedRequests(2).isEmpty());
        assertTrue(AppDownloadHelper.getInstance().getCompletedRequests(2).isEmpty());
    }
}
