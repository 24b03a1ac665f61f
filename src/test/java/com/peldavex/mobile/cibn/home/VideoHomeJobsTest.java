/*
 * Runs user journeys through the video home under Robolectric against a test backend that is
 * started before each test and stopped after it. Most tests call home() from HomeJobs and then
 * work on its main and homeList fields. The shared helpers scroll a row into view, find a view by
 * its text, click it, take the intent it started and open the target activity, waiting with await
 * or awaitText until backend data has appeared. Some tests change the backend first, by
 * registering a reply with backend.on or by adding to its store or catalogue, so the screen under
 * test reads the changed data.
 */
package com.peldavex.mobile.cibn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavex.mobile.cibn.activity.MainUIActivity;
import com.peldavex.mobile.cibn.activity.WelcomeActivity;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Catalogue;
import backend.TestBackend;

import static com.peldavex.mobile.cibn.home.HomeJobs.*;

/** The video home's jobs from the program's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class VideoHomeJobsTest {

    /**
     * A fresh server for each test; tests reach its catalogue and store directly to seed data.
     */
    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The home list holds eight modules; row 2 is the Films row, and clicking its Ocean Depths
     * poster must open the video details with that video's id.
     */
    @Test
    public void homePageShowsModulesAndAPosterOpensItsVideo() throws Exception {
        home();
        assertEquals(8, homeList.getAdapter().getItemCount());
        showRow(homeList, 2);
        List<String> shown = texts(homeList);
        assertTrue(shown.toString(), shown.contains("Films"));
        // The title text's parent is the poster's layout, so the nH lookup starts there rather
        // than at the text view.
        View poster = (View) findText(homeList, "Ocean Depths").getParent();
        poster.findViewById(com.peldavex.mobile.cibn.R.id.nH).performClick();
        Intent details = next(main);
        assertEquals("com.peldavex.mobile.cibn.activity.VideoDetailsCommtentActivity",
                details.getComponent().getClassName());
        // The first element of DETAIL_MSG is the video's rid; the poster test in the rules file
        // shows the same with rid 104.
        assertEquals(Integer.valueOf(101), details.getIntegerArrayListExtra("DETAIL_MSG").get(0));
    }

    @Test
    public void bannerOpensItsVideo() throws Exception {
        home();
        showRow(homeList, 0);
        View banner = homeList.getChildAt(0).findViewById(com.peldavex.mobile.cibn.R.id.Qe);
        // Reaches the banner's first page by going two ViewGroup levels down; any change in that
        // nesting breaks these casts.
        View page = ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0);
        page.performClick();
        Intent details = next(main);
        assertEquals("com.peldavex.mobile.cibn.activity.VideoDetailsCommtentActivity",
                details.getComponent().getClassName());
        // The banner holds each channel's first video.
        assertTrue(java.util.Arrays.asList(101, 201, 301).contains(details.getIntegerArrayListExtra("DETAIL_MSG").get(0)));
    }

    @Test
    public void picturesRowShowsAlbumsAndThePictureEntranceOpensItsHome() throws Exception {
        home();
        showRow(homeList, 6);
        List<String> shown = texts(homeList);
        assertTrue(shown.toString(), shown.contains("Pictures") && shown.contains("Mountains and Lakes"));

        showRow(homeList, 1);
        ((View) findText(homeList, "\u56fe\u7247").getParent()).performClick();
        // toUri(0) turns the whole intent into a string, so the check finds the route path
        // wherever the intent carries it.
        assertTrue(next(main).toUri(0).contains("pic/main"));
    }

    @Test
    public void moreOfAChannelRowListsTheChannelsVideos() throws Exception {
        home();
        showRow(homeList, 2);
        ((View) findText(homeList, "\u66f4\u591a").getParent()).performClick();
        Intent intent = next(main);
        assertEquals(1, intent.getIntExtra("channelId", 0));
        Activity list = open(intent);
        tap(awaitText(list, "Ocean Depths"), com.peldavex.mobile.cibn.R.id.nB);
        assertEquals(Integer.valueOf(101), next(list).getIntegerArrayListExtra("DETAIL_MSG").get(0));
    }

    @Test
    public void videoEntranceOpensTheChannelTabs() throws Exception {
        home();
        showRow(homeList, 1);
        ((View) findText(homeList, "\u89c6\u9891").getParent()).performClick();
        Activity tabs = open(next(main));
        awaitText(tabs, "Documentaries");
        awaitText(tabs, "Ocean Depths");
        settle();
    }

    @Test
    public void channelManagerShowsTheChannels() throws Exception {
        Activity manager = Robolectric.buildActivity(
                com.peldavex.mobile.cibn.activity.VideoChannelManagerActivity.class).setup().get();
        awaitText(manager, "\u7cbe\u9009");
    }

    /**
     * Clicking indicator child 1 switches the home pager at once, which the assertion on
     * getCurrentItem checks before any waiting.
     */
    @Test
    public void discoverTabShowsTheFeedAndOpensItsVideos() throws Exception {
        home();
        main.homeFragment.indicator.getChildAt(1).performClick();
        assertEquals(1, main.homeFragment.viewPager.getCurrentItem());
        final com.peldavex.mobile.cibn.discover.FoundCenterFragment discover =
                (com.peldavex.mobile.cibn.discover.FoundCenterFragment) ((android.support.v4.app.FragmentPagerAdapter)
                        main.homeFragment.viewPager.getAdapter()).getItem(1);
        await(() -> discover.getView() != null);
        final RecyclerView feed = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) discover.getView()
                .findViewById(com.peldavex.mobile.cibn.R.id.zJ)).getRefreshableView();
        // The feed fills only after the backend answers, so the test polls until the video's title
        // appears.
        await(() -> findText(feed, "Ocean Depths") != null);
        tap(findText(feed, "Ocean Depths"), com.peldavex.mobile.cibn.R.id.nH);
        Intent details = next(main);
        assertEquals("com.peldavex.mobile.cibn.activity.VideoDetailsCommtentActivity",
                details.getComponent().getClassName());
        // The discover feed passes the video id as the int extra bundle_req_id, not as the
        // DETAIL_MSG list that home posters use.
        assertEquals(101, details.getIntExtra("bundle_req_id", 0));
    }

    @Test
    public void userTabAsksAGuestToLogIn() throws Exception {
        home();
        main.homeFragment.indicator.getChildAt(2).performClick();
        // The user tab's layout is inflated only after the tab is selected, so the test waits for
        // the oL view before clicking it.
        await(() -> main.findViewById(com.peldavex.mobile.cibn.R.id.oL) != null);
        main.findViewById(com.peldavex.mobile.cibn.R.id.oL).performClick();
        assertEquals("com.peldavex.mobile.cibn.activity.LoginInActivity",
                next(main).getComponent().getClassName());
    }

    /**
     * Signs a user in by registering an account and writing its id and info to the preferences,
     * then seeds exactly one play record. Reloading the tab after a play-record broadcast must
     * still show one entry, not a second copy.
     */
    @Test
    public void userTabReloadShowsEachRecentPlayOnce() throws Exception {
        backend.Store.Account account = backend.store.register("viewer", "secret1");
        SharePrefUtils.setUserId(account.userId);
        SharePrefUtils.setUserInfo("{\"userId\":" + account.userId
                + ",\"username\":\"viewer\",\"nickname\":\"viewer\",\"avatarfid\":\"\"}");
        java.util.Map<String, Object> record = new java.util.HashMap<>();
        record.put("vid", "101");
        record.put("mediaId", "10101");
        record.put("vname", "Ocean Depths");
        record.put("posterfid", "");
        record.put("playDuration", 10);
        record.put("duration", 100);
        record.put("intervalDays", "0");
        record.put("videoType", "1");
        record.put("fileType", "VIDEO");
        // computeIfAbsent creates the user's record list on first use, so seeding works even when
        // the store holds nothing for this user yet.
        backend.store.playRecords.computeIfAbsent(account.userId, k -> new ArrayList<>()).add(record);
        try {
            home();
            main.homeFragment.indicator.getChildAt(2).performClick();
            await(() -> main.findViewById(com.peldavex.mobile.cibn.R.id.Pz) != null
                    && ((android.widget.GridView) main.findViewById(com.peldavex.mobile.cibn.R.id.Pz)).getCount() > 0);
            android.widget.GridView history = (android.widget.GridView) main.findViewById(com.peldavex.mobile.cibn.R.id.Pz);
            assertEquals(1, history.getCount());
            // A play record update makes the tab load its records again.
            main.sendBroadcast(new Intent(com.peldavex.mobile.cibn.base.impl.UserCenterTabPager.UPDATDATAACTION)
                    .putExtra("remanent_video", 1));
            settle();
            assertEquals(1, history.getCount());
        } finally {
            // Clears the stored user even when an assertion fails, so the signed-in state does not
            // outlast the test.
            SharePrefUtils.clearAll();
        }
    }

    @Test
    public void subjectsOpenTheirVideos() throws Exception {
        home();
        showRow(homeList, 5);
        View title = findText(homeList, "Subjects");
        // The message lists every text on screen, which shows what was there when the Subjects row
        // was not found.
        assertNotNull(texts(homeList).toString(), title);
        ((View) title.getParent()).findViewById(com.peldavex.mobile.cibn.R.id.qR).performClick();
        Activity subjects = open(next(main));
        tap(awaitText(subjects, "Into the Wild"), com.peldavex.mobile.cibn.R.id.oo);
        Activity subject = open(next(subjects));
        awaitText(subject, "Ocean Depths");
    }

    @Test
    public void labelListsItsVideos() throws Exception {
        Activity from = home();
        // Navigates by route request with the same GroupList(13, "Science") that moretype 6 puts
        // in its intent, and the resulting intent is then taken from the starting activity.
        com.jalredor.route.Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/label")
                .withParam("groupTag", new com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean.GroupList(13, "Science"))
                .navigate(from);
        Activity label = open(next(from));
        awaitText(label, "Space Station");
    }

    @Test
    public void brandsOpenTheirResourceList() throws Exception {
        Activity from = home();
        // Uses place id 110, the same value moretype 8 produces; the chosen brand then opens its
        // resources with a long id extra of 602.
        com.jalredor.route.Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/brand/list")
                .withParam("recmdPlaceId", 110).navigate(from);
        Activity brands = open(next(from));
        tap(awaitText(brands, "Orbit Films"), com.peldavex.mobile.cibn.R.id.nF);
        Intent intent = next(brands);
        assertEquals(602L, intent.getLongExtra("id", 0));
        Activity resources = open(intent);
        awaitText(resources, "Moon Camp");
    }

    /**
     * Opens four screens, each with its own extra type: rid as a long, TRAINEE and req_id as ints,
     * and PAGENAME as text.
     */
    @Test
    public void starTraineeHotSingerAndHotSongLoad() throws Exception {
        Activity from = home();
        Intent star = new Intent(from, com.peldavex.mobile.cibn.activity.StarActivity.class).putExtra("rid", 702L);
        awaitText(open(star), "Tom Hale");
        Intent trainee = new Intent(from, com.peldavex.mobile.cibn.activity.TraineeActivity.class).putExtra("TRAINEE", 803);
        awaitText(open(trainee), "Mia Stone");
        awaitText(open(new Intent(from, com.peldavex.mobile.cibn.activity.HotSingerActivity.class)), "Ana Rivers");
        Intent song = new Intent(from, com.peldavex.mobile.cibn.activity.HotSongActivity.class)
                .putExtra("req_id", 702).putExtra("PAGENAME", "Hits");
        awaitText(open(song), "Mountain Road");
    }

    @Test
    public void traineeWithoutAPublicationColumnShowsTheProfile() throws Exception {
        // The trainee's one column is a team column (pattern 2), not a publication column.
        backend.on("getPerson", request -> "{\"status\":1,\"data\":{\"name\":\"Mia Stone\","
                + "\"columns\":{\"name\":\"Team\",\"pattern\":\"2\",\"results\":[]}}}");
        Intent trainee = new Intent(home(), com.peldavex.mobile.cibn.activity.TraineeActivity.class).putExtra("TRAINEE", 803);
        awaitText(open(trainee), "Mia Stone");
    }

    @Test
    public void traineePageWithoutAReplyClosesItsLoadingDialog() throws Exception {
        // An empty reply body stands for a request that returns no usable answer.
        backend.on("getPerson", request -> "");
        open(new Intent(home(), com.peldavex.mobile.cibn.activity.TraineeActivity.class).putExtra("TRAINEE", 803));
        settle();
        // After settling, the most recent dialog, which is the screen's loading dialog, must no
        // longer be showing.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void traineePageRefusedByTheServerLeavesTheScreenOpen() throws Exception {
        backend.on("getPerson", request -> "{\"status\":0,\"errorCode\":404,\"errorDesc\":\"no such person\"}");
        Activity trainee = open(new Intent(home(), com.peldavex.mobile.cibn.activity.TraineeActivity.class).putExtra("TRAINEE", 803));
        settle();
        // A refusal with status 0 must leave the trainee screen open instead of finishing it.
        assertFalse(trainee.isFinishing());
    }

    @Test
    public void starWithoutATeamColumnShowsTheProfile() throws Exception {
        // The star's only column is a publication column (pattern 1): no team column at all.
        backend.on("getPerson", request -> "{\"status\":1,\"data\":{\"name\":\"Tom Hale\","
                + "\"columns\":[{\"name\":\"Videos\",\"pattern\":\"1\",\"results\":[]}]}}");
        Intent star = new Intent(home(), com.peldavex.mobile.cibn.activity.StarActivity.class).putExtra("rid", 702L);
        awaitText(open(star), "Tom Hale\u6218\u961f\uff0c0\u4eba");
    }

    @Test
    public void starPageRefusedByTheServerLeavesTheScreenOpen() throws Exception {
        // An error reply carries no data.
        backend.on("getPerson", request -> "{\"status\":0,\"errorCode\":404,\"errorDesc\":\"no such person\"}");
        Activity star = open(new Intent(home(), com.peldavex.mobile.cibn.activity.StarActivity.class).putExtra("rid", 702L));
        settle();
        assertFalse(star.isFinishing());
    }

    @Test
    public void starPageWithoutAReplyClosesItsLoadingDialog() throws Exception {
        backend.on("getPerson", request -> "");
        open(new Intent(home(), com.peldavex.mobile.cibn.activity.StarActivity.class).putExtra("rid", 702L));
        settle();
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Pages hold ten singers. Page 0 gives ids 1 to 10 and page 1 gives 11 to min(14, 20) = 14.
     * After the refresh, the list holds 7 + 4 = 11 rows, while the grid stays at 3.
     */
    @Test
    public void hotSingersSecondPageGoesToTheList() throws Exception {
        // Fourteen singers: ten on the first page (three in the grid, seven in the list), four on
        // the second.
        backend.on("getHotSinger", request -> {
            List<java.util.Map<String, Object>> singers = new ArrayList<>();
            // A request without a page number counts as page 0.
            int page = request.getInt("page", 0);
            for (int i = page * 10 + 1; i <= Math.min(14, page * 10 + 10); i++) {
                java.util.Map<String, Object> singer = new java.util.LinkedHashMap<>();
                singer.put("id", 900 + i);
                singer.put("name", "Singer " + i);
                singers.add(singer);
            }
            java.util.Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("hotSingerList", singers);
            java.util.Map<String, Object> reply = new java.util.LinkedHashMap<>();
            reply.put("status", 1);
            reply.put("data", data);
            return reply;
        });
        Activity singers = open(new Intent(home(), com.peldavex.mobile.cibn.activity.HotSingerActivity.class));
        awaitText(singers, "Singer 1");
        android.widget.GridView grid = (android.widget.GridView) singers.findViewById(com.peldavex.mobile.cibn.R.id.hx);
        final android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                singers.findViewById(com.peldavex.mobile.cibn.R.id.sl)).getRefreshableView();
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) singers.findViewById(com.peldavex.mobile.cibn.R.id.sl)).setRefreshing();
        // The list adapter is wrapped because the pull-to-refresh view adds header views, so the
        // wrapped adapter is unwrapped to count data rows only.
        await(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 7);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(11, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void mapDetailsListTheGroupsVideos() throws Exception {
        Activity from = home();
        // IntentUtils takes parallel arrays of keys and values; GROUPID travels as the string
        // "14", not as an int.
        com.peldavex.mobile.cibn.util.IntentUtils.startActivity(from,
                com.peldavex.mobile.cibn.activity.FoundMapDetailsActivity.class,
                new String[]{"NAME", "GROUPID"}, new String[]{"Family", "14"});
        awaitText(open(next(from)), "Little Robot");
    }

    @Test
    public void newSubjectDetailsShowTheSubject() throws Exception {
        Activity from = home();
        com.peldavex.mobile.cibn.util.IntentUtils.startActivity(from,
                com.peldavex.mobile.cibn.activity.NewSubjectDetailsActivity.class, "subjectId", 502);
        awaitText(open(next(from)), "Far Journeys");
    }

    @Test
    public void personalisedCustomisationOpensTheOrdersTabForAUser() throws Exception {
        Activity from = home();
        // Signed in (the orders tab sends guests to the login screen).
        SharePrefUtils.setUserInfo("{\"userid\":0,\"nickname\":\"Ann\"}");
        Activity custom = open(new Intent(from, com.peldavex.mobile.cibn.activity.PersonalizedCustomizationActivity.class)
                .putExtra("pic_order", 1));
        custom.findViewById(com.peldavex.mobile.cibn.R.id.my_order).performClick();
        SharePrefUtils.setUserInfo("");
        assertEquals("\u6211\u7684\u8ba2\u5355", ((TextView) custom.findViewById(com.peldavex.mobile.cibn.R.id.tv_title_content)).getText().toString());
    }

    @Test
    public void topBarVrButtonOpensTheVrChannels() throws Exception {
        home();
        mainFragment(main).getView().findViewById(com.peldavex.mobile.cibn.R.id.ib).performClick();
        Activity vr = open(next(main));
        assertEquals(com.peldavex.mobile.cibn.activity.VRActivity.class, vr.getClass());
        awaitText(vr, "Documentaries");
    }

    @Test
    public void singingContestTabListsItsColumnsAndACoachOpensTheStar() throws Exception {
        home();
        showRow(homeList, 1);
        ((View) findText(homeList, "\u89c6\u9891").getParent()).performClick();
        Activity tabs = open(next(main));
        tap(awaitText(tabs, "Voices"));
        // A star's column (VoiceChinaAdapter) lists the star's videos.
        awaitText(tabs, "Planet of Ice");
        tap(awaitText(tabs, "Tom Hale"));
        Intent star = next(tabs);
        assertEquals(702L, star.getLongExtra("rid", 0));
        awaitText(open(star), "Tom Hale");
    }

    @Test
    public void labelWithTwoPagesLoadsBoth() throws Exception {
        // Ten more Science videos: the label's 14 videos take two pages of 12.
        for (int id = 401; id <= 410; id++) {
            Catalogue.Video v = new Catalogue.Video();
            v.id = id;
            v.name = "Science " + id;
            v.labels = java.util.Arrays.asList(13);
            backend.catalogue.videos.add(v);
        }
        Activity from = home();
        com.jalredor.route.Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/label")
                .withParam("groupTag", new com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean.GroupList(13, "Science"))
                .navigate(from);
        Activity label = open(next(from));
        awaitText(label, "Science 401");
        RecyclerView list = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                label.findViewById(com.peldavex.mobile.cibn.R.id.zJ)).getRefreshableView();
        // Scrolling to the last item is what makes the list ask for its next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> list.getAdapter().getItemCount() == 15);
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void feedbackFromAnOrderSendsTheOrderId() throws Exception {
        Activity from = home();
        // The help page as an order's row opens it.
        Activity help = open(new Intent(from, com.peldavex.mobile.cibn.activity.UsHelpActivity.class)
                .putExtra("com.peldavex.mobile.cibn.order", true).putExtra("com.peldavex.mobile.cibn.order.id", "NO42"));
        help.findViewById(com.peldavex.mobile.cibn.R.id.MR).performClick();
        // The feedback screen's intent is taken from the application's shadow, not from the help
        // activity's.
        Activity feedback = open(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((android.widget.EditText) feedback.findViewById(com.peldavex.mobile.cibn.R.id.upsf1)).setText("Wrong size");
        feedback.findViewById(com.peldavex.mobile.cibn.R.id.upsf5).performClick();
        // The backend stores feedback as a list; its string form must contain the order id passed
        // to the help screen.
        await(() -> String.valueOf(backend.store.lists.get("feedback")).contains("orderId=NO42"));
        assertTrue(String.valueOf(backend.store.lists.get("feedback")).contains("orderId=NO42"));
    }
}
