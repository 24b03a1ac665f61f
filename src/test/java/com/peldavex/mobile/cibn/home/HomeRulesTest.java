/*
 * Checks, under Robolectric, where the home page's "more" buttons and poster clicks send the user,
 * and how several screens react to failed or missing data. The more and poster helpers use Gson to
 * parse a JSON fragment into the bean a real click would carry. They pass it to the click handler
 * with a plain host activity and return the next intent that activity started, so each assertion
 * sees only what that one click launched. Tests that need data start the test backend and stop it
 * in a finally block; the failing-list test stops it before the screen is built.
 */
package com.peldavex.mobile.cibn.home;

import static com.peldavex.mobile.cibn.home.HomeJobs.await;
import static com.peldavex.mobile.cibn.home.HomeJobs.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.activity.FoundMapDetailsActivity;
import com.peldavex.mobile.cibn.activity.VideoHomeManagerActivity;
import com.peldavex.mobile.cibn.activity.VideoListActivity;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse.MainRecmdListBean;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse.MainRecmdListBean.ResultsBean.ListBean;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.view.base.MoreButtonFunction;
import com.peldavex.mobile.cibn.view.base.PosterFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import backend.TestBackend;

/** Where the home's "more" buttons and posters lead, and what list screens do when loading fails. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    /**
     * A bare activity, fully set up, that acts as the starting point for every click and intent in
     * these tests; JUnit builds a new instance of the class for each test method, so no intents
     * carry over between tests.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the first intent not yet taken from the host's queue of started activities, or null
     * when the handler started nothing; the moretype 3 case relies on that null.
     */
    private Intent more(String json) {
        MoreButtonFunction.Manager.handleMoreClick(from, new Gson().fromJson(json, MainRecmdListBean.class));
        return shadowOf(from).getNextStartedActivity();
    }

    private Intent poster(String json) {
        PosterFunction.Manager.handlePosterClick(from, new Gson().fromJson(json, ListBean.class));
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Reduces the target component to its bare class name: the greedy regex drops everything up to
     * the last dot, so ".activity.VideoListActivity" and a fully qualified name both become
     * "VideoListActivity".
     */
    private static String target(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Each moretype leads to its own screen and extra key: 1 gives channel_id, 2 gives channelId
     * and channelName, 6 gives a GroupList whose id is the moreId, 44 gives subjectId and 4 gives
     * SPECIAL_CONTENT_MSG.
     */
    @Test
    public void moreTypesOpenTheirLists() {
        Intent channel = more("{\"moretype\":1,\"moreId\":3,\"name\":\"Animation\"}");
        assertEquals("VideoHomeManagerActivity", target(channel));
        assertEquals(3, channel.getIntExtra("channel_id", 0));

        Intent list = more("{\"moretype\":2,\"moreId\":2,\"name\":\"Documentaries\"}");
        assertEquals("VideoListActivity", target(list));
        assertEquals(2, list.getIntExtra("channelId", 0));
        assertEquals("Documentaries", list.getStringExtra("channelName"));

        Intent label = more("{\"moretype\":6,\"moreId\":13,\"name\":\"Science\"}");
        assertEquals("LabelActivity", target(label));
        assertEquals(13, ((VideoDetailsMediaBean.GroupList) label.getSerializableExtra("groupTag")).id);

        assertEquals("SubjectListActivity", target(more("{\"moretype\":7}")));
        // The place id 110 comes from the handler, because this JSON carries no moreId.
        assertEquals(110, more("{\"moretype\":8}").getIntExtra("recmdPlaceId", 0));
        assertEquals(501, more("{\"moretype\":44,\"moreId\":501}").getIntExtra("subjectId", 0));
        // For moretype 4 the moreId reaches the intent as text inside a one-element string list,
        // not as an int.
        assertEquals(Arrays.asList("502"), more("{\"moretype\":4,\"moreId\":502}").getStringArrayListExtra("SPECIAL_CONTENT_MSG"));
        // Moretype 3 starts nothing, so the helper returns null.
        assertNull(more("{\"moretype\":3,\"moreId\":1}"));
    }

    @Test
    public void posterTypesOpenTheirScreens() {
        Intent video = poster("{\"type\":1,\"rid\":104,\"link\":\"\"}");
        assertEquals("VideoDetailsCommtentActivity", target(video));
        assertEquals(Integer.valueOf(104), video.getIntegerArrayListExtra("DETAIL_MSG").get(0));

        Intent subject = poster("{\"type\":4,\"rid\":503,\"name\":\"For the Family\",\"link\":\"\"}");
        // The subject extra is a four-string list: the rid as text and the name, followed by two
        // empty strings.
        assertEquals(Arrays.asList("503", "For the Family", "", ""), subject.getStringArrayListExtra("SPECIAL_CONTENT_MSG"));
        assertEquals(504, poster("{\"type\":17,\"rid\":504,\"link\":\"\"}").getIntExtra("subjectId", 0));
        // Type 9 sends the rid under the TRAINEE key, the same int extra the trainee screen is
        // opened with in the journey tests.
        assertEquals(803, poster("{\"type\":9,\"rid\":803,\"link\":\"\"}").getIntExtra("TRAINEE", 0));
        // A link wins over the type: the page opens in the H5 screen.
        assertEquals("HtmlActivity", target(poster("{\"type\":1,\"rid\":104,\"link\":\"http://x/a\"}")));
    }

    /**
     * Opening the channel tabs with channel_id 3 must land the pager on page index 2; the wait
     * covers the pager getting its adapter only after the backend's channel list arrives.
     */
    @Test
    public void channelIdSelectsTheChannelPage() throws Exception {
        BackendServer backend = TestBackend.start();
        try {
            final VideoHomeManagerActivity tabs = Robolectric.buildActivity(VideoHomeManagerActivity.class,
                    new Intent(from, VideoHomeManagerActivity.class).putExtra("channel_id", 3)).setup().get();
            final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager)
                    tabs.findViewById(com.peldavex.mobile.cibn.R.id.vp_video_tab);
            await(() -> pager.getAdapter() != null && pager.getCurrentItem() == 2);
            assertEquals(2, pager.getCurrentItem());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void failedVideoListShowsEmptyAndHidesTheSortBar() throws Exception {
        // Starting and at once stopping the backend means the list screen's request gets no
        // answer, so the screen follows its failure path; no finally block is needed because the
        // server is already stopped.
        BackendServer backend = TestBackend.start();
        backend.stop();
        Activity list = Robolectric.buildActivity(VideoListActivity.class,
                new Intent(from, VideoListActivity.class).putExtra("channelId", 1).putExtra("channelName", "Films"))
                .setup().get();
        // Waits for this fixed text to appear on the list screen before checking the rP view's
        // visibility.
        awaitText(list, "\u91cd\u8bd5");
        assertEquals(View.GONE, list.findViewById(com.peldavex.mobile.cibn.R.id.rP).getVisibility());
    }

    @Test
    public void advertWithNothingToShowFails() throws Exception {
        BackendServer backend = TestBackend.start();
        try {
            final java.util.List<String> got = new java.util.ArrayList<>();
            new com.peldavex.mobile.cibn.advpager.LoadAdvPresenter(
                    new com.peldavex.mobile.cibn.advpager.impl.LoadAdvContract.View() {
                        public void showBannerAdv(com.peldavex.mobile.cibn.beans.response.AdvPictureInfoBean a) {
                            got.add("banner");
                        }

                        public void showFullScreenAdv(com.peldavex.mobile.cibn.beans.response.AdvPictureInfoBean a) {
                            got.add("full");
                        }

                        public void onAdvFailed() {
                            got.add("failed");
                        }
                    }).loadAdv();
            // The presenter answers from a background load, so the test polls until the first
            // callback has been recorded.
            await(() -> !got.isEmpty());
            assertEquals(Arrays.asList("failed"), got);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void mapDetailsWithoutAGroupCloseWithAMessage() {
        // Without a GROUPID extra, setup alone makes the screen finish and show a toast, so no
        // waiting or backend is needed.
        Activity map = Robolectric.buildActivity(FoundMapDetailsActivity.class,
                new Intent(from, FoundMapDetailsActivity.class).putExtra("NAME", "Gone")).setup().get();
        assertTrue(map.isFinishing());
        assertEquals("\u8be5\u5206\u7ec4\u5df2\u88ab\u5220\u9664", ShadowToast.getTextOfLatestToast());
    }
}
