/*
 * Runs the user's video upload flow under Robolectric against a local test backend, with device
 * videos supplied through DeviceVideos. A typical test adds a local video, opens
 * UploadMyVideoActivity and walks through LocalVideoActivity to PostVideoAddTagActivity. It then
 * builds the service from the intent the tag screen sends, because started services do not run by
 * themselves. The backend store keeps uploads under the key uploads:7, matching the user id set in
 * setUp. Other tests cover the size limit, failed uploads, title checks, the mobile data prompt
 * and paging after deletes.
 */
package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.UploadVideoResponse;
import com.peldavex.mobile.cibn.beans.VideoLocalBean;
import com.peldavex.mobile.cibn.uploadvideo.DoneUploadActivity;
import com.peldavex.mobile.cibn.uploadvideo.PostVideoService;
import com.peldavex.mobile.cibn.uploadvideo.UploadVideoActivity;
import com.peldavex.mobile.cibn.uploadvideo.UploadVideoService;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Uploading a video as the user centre opens it for a logged-in user: my uploads (empty), the
 * local video list, the tag screen, the upload service posting to upload.php on the backend
 * replacement, and the uploaded video in my uploads afterwards. Then the tag rules.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadMyVideoActivityTest {

    private BackendServer backend;
    /**
     * The Robolectric application, used to add device videos and to read which services were
     * started.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // A fresh process: both preference helpers open this run's preferences.
        ReflectionHelpers.setStaticField(com.peldavex.mobile.cibn.share.util.SharePrefUtils.class, "preferences", null);
        ReflectionHelpers.setStaticField(SharePrefUtils.class, "prefs", null);
        // Requests go to the app/ path of this run's backend, and user 7 owns the store's
        // uploads:7 list.
        SharePrefUtils.setBaseHost(backend.getBaseUrl() + "app/");
        SharePrefUtils.setUserId(7);
        SharePrefUtils.setUserInfo("{\"username\":\"tester\",\"userid\":7}");
        app = RuntimeEnvironment.getApplication();
        // Starts from reset device videos, so a test that adds one video expects exactly one row.
        DeviceVideos.reset(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Runs up to 100 rounds of 50 ms real sleep plus 100 ms of looper time, about 5 s; the
        // final assertTrue fails with the given label if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Opens the tag screen for the newest local video, the way my uploads leads there. */
    private PostVideoAddTagActivity openTagScreen(UploadMyVideoActivity upload) throws Exception {
        upload.findViewById(R.id.HG).performClick();
        // The intent started by the click on HG is taken from the queue and used to build the
        // local video screen.
        LocalVideoActivity local = Robolectric.buildActivity(LocalVideoActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get();
        ListView videos = (ListView) local.findViewById(R.id.sq);
        // The test has added one device video, so exactly one row is expected before row 0 is
        // clicked.
        waitFor("local videos listed", () -> videos.getAdapter() != null && videos.getAdapter().getCount() == 1);
        // getView builds row 0 fresh because the list has not been laid out, and the item click
        // then starts the tag screen.
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        return Robolectric.buildActivity(PostVideoAddTagActivity.class,
                shadowOf(local).getNextStartedActivity()).setup().get();
    }

    /** Tags the newest local video and runs the upload command that the tag screen sends. */
    private void upload(UploadMyVideoActivity upload, String title) throws Exception {
        PostVideoAddTagActivity tag = openTagScreen(upload);
        ((EditText) tag.findViewById(R.id.fr)).setText(title);
        tag.findViewById(R.id.dR).performClick();
        // A valid title must close the tag screen.
        assertTrue(tag.isFinishing());
        // Runs pending main-thread work so the result reaches the upload screen, whose Lx view
        // must then show the title.
        ShadowLooper.idleMainLooper();
        assertEquals(title, ((TextView) upload.findViewById(R.id.Lx)).getText().toString());

        Intent command = shadowOf(app).getNextStartedService();
        // The service intent is identified by its action, then PostVideoService is built from it
        // and sent one start command.
        assertEquals(UploadMyVideoActivity.uploadAction, command.getAction());
        Robolectric.buildService(PostVideoService.class, command).create().startCommand(0, 1);
    }

    @Test
    public void chosenVideoIsUploadedAndListedInMyUploads() throws Exception {
        DeviceVideos.add(app, "clip", "VIDEO-BYTES", 1_000_000L);
        UploadMyVideoActivity upload = Robolectric.buildActivity(UploadMyVideoActivity.class).setup().get();
        // Waits for ej to be visible, the state that the label calls having no uploads yet.
        waitFor("no uploads yet", () -> upload.findViewById(R.id.ej).getVisibility() == View.VISIBLE);

        upload(upload, "my clip");

        waitFor("uploaded video listed", () -> upload.adapter.getCount() == 1);
        UploadVideoResponse.VideoResonseBean posted = (UploadVideoResponse.VideoResonseBean) upload.adapter.getItem(0);
        assertEquals("my clip", posted.getMediaName());
        // The file was written from the 11 characters of VIDEO-BYTES, so the server records 11
        // bytes.
        assertEquals(11, posted.getFilesize());
        assertEquals(View.GONE, upload.findViewById(R.id.Br).getVisibility());
    }

    @Test
    public void videoOfSeveralGigabytesIsRefusedAsOver60Mb() throws Exception {
        DeviceVideos.add(app, "film", "VIDEO-BYTES", 1_000_000L);
        // Index 5 of the row holds the media store's size; 3L << 30 is 3,221,225,472 bytes, which
        // is more than Integer.MAX_VALUE and so does not fit in an int.
        DeviceVideos.ROWS.get(0)[5] = 3L << 30; // the media store's size: 3 GB
        ChooseVideoActivity choose = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        waitFor("video listed", () -> choose.adapter != null && choose.adapter.getCount() == 1);
        // A null view is enough to select position 0 through the grid's item click.
        choose.videoGrid.performItemClick(null, 0, 0);

        choose.findViewById(R.id.BR).performClick();

        assertEquals("视频大小不能超过60M", ShadowToast.getTextOfLatestToast());
        // The refusal shows a toast and starts no next screen.
        assertNull(shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void uploadToAnUnreachableHostOffersARetry() throws Exception {
        DeviceVideos.add(app, "clip", "VIDEO-BYTES", 1_000_000L);
        UploadMyVideoActivity upload = Robolectric.buildActivity(UploadMyVideoActivity.class).setup().get();
        waitFor("no uploads yet", () -> upload.findViewById(R.id.ej).getVisibility() == View.VISIBLE);
        // Stopping the backend after the empty list has loaded leaves the upload itself with no
        // host to reach.
        backend.stop();
        upload(upload, "my clip");

        waitFor("failure shown", () -> "上传失败".equals(((TextView) upload.findViewById(R.id.MF)).getText().toString()));
        assertEquals("重新上传", ((TextView) upload.findViewById(R.id.zP)).getText().toString());
        // The failed upload adds nothing to the list.
        assertEquals(0, upload.adapter.getCount());
    }

    @Test
    public void binaryVideoIsStoredWithItsSizeInBytes() throws Exception {
        File video = DeviceVideos.add(app, "clip", "", 1_000_000L);
        // Replaces the file's contents with seven raw bytes; the stored size must be 7, the byte
        // count, whatever those bytes would read as text.
        Files.write(video.toPath(), new byte[]{(byte) 0x89, 0, (byte) 0xFF, (byte) 0xC3, 0x28, (byte) 0xA0, (byte) 0xE2});
        UploadMyVideoActivity upload = Robolectric.buildActivity(UploadMyVideoActivity.class).setup().get();
        waitFor("no uploads yet", () -> upload.findViewById(R.id.ej).getVisibility() == View.VISIBLE);

        upload(upload, "my clip");

        waitFor("uploaded video listed", () -> upload.adapter.getCount() == 1);
        assertEquals(7, ((UploadVideoResponse.VideoResonseBean) upload.adapter.getItem(0)).getFilesize());
    }

    @Test
    public void uploadTheServerRefusesOffersARetry() throws Exception {
        backend.on("upload.php", request -> {
            // Every post to upload.php is answered with status 500.
            throw new BackendServer.HttpError(500, "disk full");
        });
        DeviceVideos.add(app, "clip", "VIDEO-BYTES", 1_000_000L);
        UploadMyVideoActivity upload = Robolectric.buildActivity(UploadMyVideoActivity.class).setup().get();
        waitFor("no uploads yet", () -> upload.findViewById(R.id.ej).getVisibility() == View.VISIBLE);

        upload(upload, "my clip");

        waitFor("failure shown", () -> "上传失败".equals(((TextView) upload.findViewById(R.id.MF)).getText().toString()));
        assertEquals("重新上传", ((TextView) upload.findViewById(R.id.zP)).getText().toString());
        // Unlike the unreachable-host case, Br is also checked here and stays visible.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.Br).getVisibility());
    }

    @Test
    public void blankOrLongTagStartsNoUpload() throws Exception {
        DeviceVideos.add(app, "clip", "VIDEO-BYTES", 1_000_000L);
        UploadMyVideoActivity upload = Robolectric.buildActivity(UploadMyVideoActivity.class).setup().get();
        PostVideoAddTagActivity tag = openTagScreen(upload);
        EditText input = (EditText) tag.findViewById(R.id.fr);

        // A title made only of spaces counts as blank.
        input.setText("   ");
        tag.findViewById(R.id.dR).performClick();
        waitFor("blank refused", () -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));

        // "fifteen letters" is 15 characters counting the space, one more than the 14 that the
        // expected toast text contains.
        input.setText("fifteen letters");
        tag.findViewById(R.id.dR).performClick();
        waitFor("long refused", () -> "添加标题字数不应超过14字".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal may start a service or close the tag screen.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(!tag.isFinishing());
    }

    @Test
    public void uploadOnMobileDataAsksAndThenUploads() throws Exception {
        File video = DeviceVideos.add(app, "clip", "VIDEO-BYTES", 1_000_000L);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Makes mobile data the active network with the same steps as
        // PlayerTestSupport.network(false); mTypeName is set by reflection so the type name reads
        // MOBILE.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        VideoLocalBean bean = new VideoLocalBean();
        bean.setFilePath(video.getPath());
        // The form is opened directly, with the local file in the UPLOAD_VIDEO extra and a single
        // tag.
        Intent intent = new Intent(app, UploadVideoActivity.class).putExtra("UPLOAD_VIDEO", bean)
                .putStringArrayListExtra("taglist", new ArrayList<>(Arrays.asList("travel")));
        UploadVideoActivity form = Robolectric.buildActivity(UploadVideoActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.du)).setText("my clip");

        form.findViewById(R.id.nJ).performClick();

        // On mobile data, submitting shows a confirm dialog first; only after its positive button
        // is clicked must UploadVideoService be started.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(UploadVideoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void videoWithNoThumbnailIsStillUploaded() throws Exception {
        // Only the file path is set on the bean, with no thumbnail.
        File video = DeviceVideos.add(app, "clip", "VIDEO-BYTES", 1_000_000L);
        VideoLocalBean bean = new VideoLocalBean();
        bean.setFilePath(video.getPath());
        Intent intent = new Intent(app, UploadVideoActivity.class).putExtra("UPLOAD_VIDEO", bean)
                .putStringArrayListExtra("taglist", new ArrayList<>(Arrays.asList("travel")));
        UploadVideoActivity form = Robolectric.buildActivity(UploadVideoActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.du)).setText("my clip");
        form.findViewById(R.id.nJ).performClick();

        // The started service is built and run by hand; the store's list for user 7 is then polled
        // until it holds the video.
        Robolectric.buildService(UploadVideoService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        List<?> uploads = backend.store.list(backend.store.lists, "uploads:7");
        waitFor("video kept by the server", () -> uploads.size() == 1);
    }

    @Test
    public void pullUpAfterDeletingHalfTheUploadsLoadsTheNextPage() throws Exception {
        List<Map<String, Object>> uploads = backend.store.list(backend.store.lists, "uploads:7");
        // Seeds ten uploads, with ids 1 to 10, directly into the store's list for user 7.
        for (int i = 1; i <= 10; i++) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("id", i);
            video.put("mediaName", "clip " + i);
            uploads.add(video);
        }
        DoneUploadActivity done = Robolectric.buildActivity(DoneUploadActivity.class).setup().get();
        // Private fields are read by reflection, and rows is the activity's own list, so the waits
        // see its changes.
        List<?> rows = ReflectionHelpers.getField(done, "videoList");
        waitFor("uploads listed", () -> rows.size() == 10);
        BaseAdapter adapter = ReflectionHelpers.getField(done, "adapter");
        for (int left = 9; left >= 5; left--) {
            // Deletes row 0 five times through the adapter's delete dialog and its positive
            // button, waiting each time for the count to drop to 9, 8, 7, 6 and finally 5.
            ReflectionHelpers.callInstanceMethod(adapter, "showDeleteDialog",
                    ReflectionHelpers.ClassParameter.from(int.class, 0));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The lambda needs an effectively final copy of left, because the loop changes left.
            int expected = left;
            waitFor("row deleted", () -> rows.size() == expected);
        }

        PullToRefreshBase<?> refresh = ReflectionHelpers.getField(done, "refreshLayout");
        // The pull-up is triggered by calling the refresh listener directly, as the gesture would.
        PullToRefreshBase.OnRefreshListener2 listener = ReflectionHelpers.getField(refresh, "mOnRefreshListener2");
        listener.onPullUpToRefresh(refresh);

        // lastPage reaching 1 shows that the next page was loaded after the deletes.
        waitFor("next page loaded", () -> (int) ReflectionHelpers.getField(done, "lastPage") == 1);
        // Five of the ten seeded uploads remain in the store, so each of the five deletes reached
        // the server.
        assertEquals(5, uploads.size());
    }
}
