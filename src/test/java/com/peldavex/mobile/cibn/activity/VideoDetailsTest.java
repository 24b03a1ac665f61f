/*
 * Each test starts its own backend in setUp and picks its own network state and account. Most
 * tests open the video comment activity from the main screen by id and poll until mediaDetail is
 * filled. They then check views by id against the backend catalogue, such as the title (Kk), the
 * related list (CM) and the comment count (HJ). Other tests build activities directly from
 * intents: the activity for a video the catalogue lacks, a comment the server refuses, the older
 * details screen given an unknown id, and a home poster tap. VIP handling is checked through the
 * cache button, which opens vipDialog for a VIP video and shows a toast for a free one.
 */
package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.push.JPushConstants;
import com.peldavex.mobile.cibn.util.PlayHelper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A link to a video opens its details: info, related list, comments and the player; caching asks VIP for VIP videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {

    /**
     * One server per test, stopped in tearDown.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // No network state or sign-in is set here; each test that needs them sets its own first.
        backend = PlayerTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void linkOpensDetailsFilledFromBackend() throws Exception {
        PlayerTestSupport.network(true);
        final VideoDetailsCommtentActivity activity = PlayerTestSupport.openFromMain(201);
        // Both the details and the related list's adapter arrive asynchronously, so the test waits
        // for both before asserting.
        PlayerTestSupport.waitFor(4000, () -> activity.mediaDetail != null
                && ((RecyclerView) activity.findViewById(R.id.CM)).getAdapter() != null);

        assertEquals(201, activity.videoId);
        assertEquals("Planet of Ice", ((TextView) activity.findViewById(R.id.Kk)).getText().toString());
        // The catalogue entry for video 201 carries three media info entries.
        assertEquals(3, activity.mediaDetail.mediainfoList.size());
        RecyclerView related = (RecyclerView) activity.findViewById(R.id.CM);
        assertTrue(related.getAdapter().getItemCount() > 0);
        // The backend holds no comments for this video yet, so the header reports zero.
        assertEquals("共0条评论", ((TextView) activity.findViewById(R.id.HJ)).getText().toString());
        assertNotNull(((ListView) activity.findViewById(R.id.tP)).getAdapter());
        assertNotNull(activity.findViewById(R.id.ed));
    }

    @Test
    public void aCommentTheServerRefusesIsTakenOffTheList() throws Exception {
        PlayerTestSupport.network(true);
        PlayerTestSupport.login(backend, "writer");
        // Replaces the backend's "addComment" handler with a refusal: status 0 with an errorDesc
        // that the screen is expected to show.
        backend.on("addComment", request -> "{\"status\":0,\"errorCode\":2,\"errorDesc\":\"comment refused\"}");
        // A video the catalogue lacks: the screen shows no details, only the comment box.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDidetialsActivity.class)
                .putExtra(JPushConstants.BUNDLE_EXTRA_REQUEST_ID, 999);
        final NewDidetialsActivity details = Robolectric.buildActivity(NewDidetialsActivity.class, intent).setup().get();
        ((EditText) details.findViewById(R.id.dt)).setText("nice film");

        // The comment is added to the list as soon as br is clicked, before the server answers;
        // the refusal then takes it off again.
        details.findViewById(R.id.br).performClick();
        assertEquals(1, details.comments.size());
        PlayerTestSupport.waitFor(4000, () -> details.comments.isEmpty());

        assertTrue(details.comments.isEmpty());
        // The toast text is the server's errorDesc, passed through unchanged.
        assertEquals("comment refused", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachingAVipVideoNeedsVipButAFreeOneDoesNot() throws Exception {
        PlayerTestSupport.network(false);
        PlayerTestSupport.login(backend, "saver");
        final VideoDetailsCommtentActivity vipVideo = PlayerTestSupport.openFromMain(103);
        PlayerTestSupport.waitFor(4000, () -> vipVideo.mediaDetail != null);
        // Ia is the cache button; for video 103 a click opens the VIP dialog.
        vipVideo.findViewById(R.id.Ia).performClick();
        assertTrue(vipVideo.vipDialog.isShowing());

        final VideoDetailsCommtentActivity freeVideo = PlayerTestSupport.openFromMain(101);
        PlayerTestSupport.waitFor(4000, () -> freeVideo.mediaDetail != null);
        // For free video 101 the same click shows no VIP dialog; caching is refused by the network
        // setting instead.
        freeVideo.findViewById(R.id.Ia).performClick();
        // The toast comes up after the click, so a short fixed wait comes before reading it.
        PlayerTestSupport.waitFor(200, () -> false);
        assertFalse(freeVideo.vipDialog.isShowing());
        assertEquals("未开启2G/3G/4G网络缓存设置，暂时无法缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnMobileDataBeforeAnyPlayerClosesTheDetails() throws Exception {
        PlayerTestSupport.network(false);
        final VideoDetailsCommtentActivity activity = PlayerTestSupport.openFromMain(101);
        PlayerTestSupport.waitFor(4000, () -> activity.mediaDetail != null);

        // The key event reports that it was handled and the activity finishes, because no player
        // has been created yet.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailsOfAVideoTheServerRefusesStayOpen() throws Exception {
        // The reply for an unknown video is an error without data.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Starts the older details activity with the id list [999] under "DETAIL_MSG"; the started
        // intent is captured and built into the activity by hand.
        com.peldavex.mobile.cibn.util.IntentUtils.startActivityWithList(from, VideoDetailsActivity.class,
                "DETAIL_MSG", java.util.Arrays.asList(999));
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The refusing reply arrives asynchronously; a second is allowed for it before the test
        // checks that the screen is still open.
        PlayerTestSupport.waitFor(1000, () -> false);
        assertFalse(details.isFinishing());
    }

    @Test
    public void homePosterTapOpensTheDetailsOfItsVideo() throws Exception {
        PlayerTestSupport.network(false);
        MainUIActivity main = Robolectric.buildActivity(MainUIActivity.class).setup().get();
        // A poster of type 1 (PosterFunction.Manager) opens its video this way.
        new PlayHelper().openCommentActivity(main, 302, false);
        // openCommentActivity can start other activities first, so captured intents are skipped
        // until one carries "DETAIL_MSG".
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !next.hasExtra("DETAIL_MSG")) {
            next = shadowOf(main).getNextStartedActivity();
        }
        final VideoDetailsCommtentActivity activity =
                Robolectric.buildActivity(VideoDetailsCommtentActivity.class, next).setup().get();
        PlayerTestSupport.waitFor(4000, () -> activity.mediaDetail != null);
        // The details are those of video 302, the id the poster tap asked for.
        assertEquals(302, activity.videoId);
        assertEquals("Sky Pirates", ((TextView) activity.findViewById(R.id.Kk)).getText().toString());
    }
}
