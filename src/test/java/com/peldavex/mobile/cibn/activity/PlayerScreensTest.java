/*
 * Drives the player module's secondary screens under Robolectric against a local test backend,
 * with one test per screen. Each test builds the activity from an intent and polls the main looper
 * until the backend's replies have filled its views. It then checks texts, row counts and the
 * intent of the next screen that is started. setUp gives every test a fresh backend and cleared
 * preferences, points the sellario address at that backend and makes mobile data the active
 * network; tearDown stops the backend. The short video test instead uses the picture module's
 * shared server, whose address the app keeps for the whole run.
 */
package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.shortvideo.ShortVideoList;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.sellario.SellaRioVRActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The player part's other screens: play list, live details, short video, VR and SellaRio VR. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {

    /**
     * Started anew for each test in setUp and stopped in tearDown; its catalogue and route
     * overrides are what the screens are compared against.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = PlayerTestSupport.startBackend();
        // Must come after startBackend because the address is built from this backend's base URL.
        System.setProperty("sellario.base.url", backend.getBaseUrl() + "sellario/");
        // Passing false makes mobile data the active network for every test in this class.
        PlayerTestSupport.network(false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void playListOpensFromDetailsWithTheBrandsVideos() throws Exception {
        final VideoDetailsCommtentActivity details = PlayerTestSupport.openFromMain(101);
        // Waits up to 4000 ms, in 50 ms steps, until the details reply has set mediaDetail, before
        // the click that depends on it.
        PlayerTestSupport.waitFor(4000, () -> details.mediaDetail != null);
        details.findViewById(R.id.cg).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, and the same intent is
        // then used to build the play list exactly as the click asked.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), next.getComponent().getClassName());

        final PlayListActivity list = Robolectric.buildActivity(PlayListActivity.class, next).setup().get();
        // The play list loads its videos after setup, so the count is checked only once videoList
        // is non-empty; three videos are expected, and the title text shows the same count.
        PlayerTestSupport.waitFor(3000, () -> !list.videoList.isEmpty());
        assertEquals(3, list.videoList.size());
        assertEquals("播单列表（3 ）", list.titleCountText.getText().toString());
    }

    @Test
    public void liveDetailsShowsTheLiveAndItsChannelsVideos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailsActivity.class);
        // The live id 9001 reappears below as the vid of the PlayerBean handed to the player.
        intent.putExtra("act_live_details_liveId", 9001);
        final LiveDetailsActivity live = Robolectric.buildActivity(LiveDetailsActivity.class, intent).setup().get();
        final ListView related = (ListView) live.findViewById(R.id.sp);
        // A null adapter means the reply has not arrived yet; the wait ends once at least one
        // related row exists.
        PlayerTestSupport.waitFor(3000, () -> related.getAdapter() != null && related.getAdapter().getCount() > 0);
        assertEquals("Reef Live", ((TextView) live.findViewById(R.id.JK)).getText().toString());
        assertTrue(related.getAdapter().getCount() > 0);

        // Play on a running live opens the player on its address.
        live.findViewById(R.id.AP).performClick();
        // peekNextStartedActivity leaves the intent on the queue, so the wait can poll for it and
        // the next line still takes it.
        PlayerTestSupport.waitFor(2000, () -> shadowOf(live).peekNextStartedActivity() != null);
        Intent player = shadowOf(live).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives a serialized PlayerBean under VIDEO_MSG_LIST, and its first series
        // entry must carry a non-empty address.
        PlayerBean bean = (PlayerBean) player.getSerializableExtra("VIDEO_MSG_LIST");
        assertEquals(9001, bean.getVid());
        assertTrue(bean.getSeriesList().get(0).getVideoURL().length() > 0);
    }

    @Test
    public void shortVideoDetailShowsItAndTakesALike() throws Exception {
        // This screen loads the picture module's addresses, which stay fixed for the whole run:
        // use the picture tests' shared server so they keep answering.
        BackendServer backend = com.bramerix.PictureBackend.use();
        // The base host must point at the shared server's app/ path before the login and before
        // the screen is built.
        com.peldavex.mobile.cibn.util.SharePrefUtils.setBaseHost(backend.getBaseUrl() + "app/");
        // System.nanoTime makes a new user name on each run, so the long-lived shared server never
        // sees a name that was registered earlier.
        PlayerTestSupport.login(backend, "fan" + System.nanoTime());
        ShortVideoList clip = new ShortVideoList();
        clip.setId(203);
        clip.setMediaName("Forest Secrets");
        clip.setUsername("clipper");
        Intent intent = new Intent();
        intent.setClassName("com.peldavex.mobile.cibn", SmallVideoDetailActivity.class.getName());
        // The clip travels as the "dynamic" extra, and id 203 gives the praise key clip:203 that
        // is checked below.
        intent.putExtra("dynamic", clip);
        final Activity activity = Robolectric.buildActivity(SmallVideoDetailActivity.class, intent).setup().get();
        // A condition that is never true makes this wait the full time: 40 rounds of 50 ms plus
        // the final 100 ms idle, with no flag to watch for the screen's load.
        PlayerTestSupport.waitFor(2000, () -> false);
        assertEquals("Forest Secrets", ((TextView) activity.findViewById(R.id.pU)).getText().toString());

        // The count is read before the click because the shared server may already hold praises,
        // so the check is relative: a count of 4 before gives 5 in the store and "5 " on screen,
        // with a trailing space.
        final int before = backend.store.praiseCount("clip:203");
        activity.findViewById(R.id.lJ).performClick();
        PlayerTestSupport.waitFor(2000, () -> backend.store.praiseCount("clip:203") > before);
        assertEquals(before + 1, backend.store.praiseCount("clip:203"));
        assertEquals((before + 1) + " ", ((TextView) activity.findViewById(R.id.pI)).getText().toString());
    }

    @Test
    public void vrScreenListsTheVrChannels() throws Exception {
        final VRActivity vr = Robolectric.buildActivity(VRActivity.class).setup().get();
        final ListView list = (ListView) vr.findViewById(R.id.mm);
        PlayerTestSupport.waitFor(3000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // One row is expected per channel in the backend's catalogue.
        assertEquals(backend.catalogue.channels.size(), list.getAdapter().getCount());

        // A channel's "more" opens the full grid of its videos.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ze).performClick();
        // The clicked row came from getView with no recycled view; the started intent is then
        // taken and reused to build the grid screen.
        Intent next = shadowOf(vr).getNextStartedActivity();
        assertEquals(VRSubprimeActivity.class.getName(), next.getComponent().getClassName());
        VRSubprimeActivity more = Robolectric.buildActivity(VRSubprimeActivity.class, next).setup().get();
        GridView grid = (GridView) more.findViewById(R.id.eQ);
        // The grid is checked straight after setup, with no wait, and its row count must equal the
        // size of the list passed in the LIST extra.
        assertEquals(((java.util.List<?>) next.getSerializableExtra("LIST")).size(), grid.getAdapter().getCount());
        assertTrue(grid.getAdapter().getCount() > 0);
    }

    @Test
    public void sellaRioScreenShowsTheBrandAndItsVideos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellaRioVRActivity.class);
        // The id is put as a long, 601L.
        intent.putExtra("id", 601L);
        final SellaRioVRActivity activity = Robolectric.buildActivity(SellaRioVRActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.so);
        PlayerTestSupport.waitFor(3000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Nw must show the brand name the backend returns for id 601.
        assertEquals("Blue Lens Studio", ((TextView) activity.findViewById(R.id.Nw)).getText().toString());
        assertTrue(list.getAdapter().getCount() > 0);

        // Progress is no failure; a set the server has no play address for is. (The gate address
        // is fixed once per run, so this stays in the one test that opens the screen.)
        activity.showProgress();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The route is overridden only after the list has loaded, so the earlier requests got
        // normal replies; from here on, every play request gets a 404.
        backend.on("v1/videoset/play/*", request -> {
            throw new BackendServer.HttpError(404, "no video");
        });
        // Clicks Bq inside a freshly built row 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.Bq).performClick();
        PlayerTestSupport.waitFor(3000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接错误，无法播放！", ShadowToast.getTextOfLatestToast());
    }
}
