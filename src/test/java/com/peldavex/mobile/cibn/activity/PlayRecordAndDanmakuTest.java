/*
 * Plays videos in VideoDetailsCommtentActivity against a backend whose in-memory store the tests
 * seed and read. The tests check what reaches that store: play records with their position,
 * deletions made from the history screen, and danmaku sent and loaded back. setUp logs in one
 * account, makes every shadow media player report a 600 s video that signals its first frame 1 ms
 * in, and turns the network on. openPlaying waits for playback plus a fixed pause, so that a
 * test's own seek comes after the saved position is applied. counted wraps an endpoint to count
 * its hits while it still answers them.
 */
package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.mediaplayer.MediaPlayerWrapper;

import backend.BackendServer;
import backend.Store;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** What the player sends while a video plays: the play record and the danmaku. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordAndDanmakuTest {

    private BackendServer backend;
    /**
     * The logged-in account whose userId keys the play records in the store.
     */
    private Store.Account account;

    @Before
    public void setUp() throws Exception {
        backend = PlayerTestSupport.startBackend();
        account = PlayerTestSupport.login(backend, "watcher");
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> {
            // Duration 600,000 ms, so seeks to 90,000 or 120,000 ms stay in range.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 0);
            // As a decoder does: the first frame is rendered as playback starts.
            info.scheduleInfoAtOffset(1, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        PlayerTestSupport.network(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static MediaPlayerWrapper player(VideoDetailsCommtentActivity activity) {
        // Reads the private mediaPlayer field of the activity's d3Player by reflection.
        return ReflectionHelpers.getField(activity.d3Player, "mediaPlayer");
    }

    private static VideoDetailsCommtentActivity openPlaying(int vid) throws Exception {
        final VideoDetailsCommtentActivity activity = PlayerTestSupport.openFromMain(vid);
        // Allows up to 5 s for d3Player to exist and for its player to report playing.
        PlayerTestSupport.waitFor(5000, () -> activity.d3Player != null && player(activity).isPlaying());
        // The player applies the saved position about a second after it starts; seeks come after.
        PlayerTestSupport.waitFor(1200, () -> false);
        return activity;
    }

    @Test
    public void leavingThePlayerStoresTheRecordThatTheHistoryLists() throws Exception {
        final VideoDetailsCommtentActivity activity = openPlaying(104);
        // Seeks to 90,000 ms. The stored record gives playDuration in seconds, so 90 is expected.
        player(activity).seekTo(90_000);
        PlayerTestSupport.waitFor(1000, () -> player(activity).getCurrentPosition() >= 90_000);
        activity.finish();
        // The record reaches the store only after the activity is paused, stopped and destroyed
        // through the shared controller. The wait then polls the store for up to 2 s.
        PlayerTestSupport.controller.pause().stop().destroy();
        PlayerTestSupport.waitFor(2000, () -> backend.store.playRecords.containsKey(account.userId));

        List<Map<String, Object>> records = backend.store.playRecords.get(account.userId);
        assertEquals("104", records.get(0).get("vid"));
        // The decoded number may be an Integer or a Long, so it is compared through
        // Number.longValue.
        assertEquals(90L, ((Number) records.get(0).get("playDuration")).longValue());

        final PlayRecordMoreActivity history = Robolectric.buildActivity(PlayRecordMoreActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) history.findViewById(R.id.Pp);
        PlayerTestSupport.waitFor(3000, () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        // The history lists exactly one entry in its first group.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void recordUncheckedAfterSelectAllIsNotDeleted() throws Exception {
        // A synchronized list, because backend request threads can remove entries while the test
        // polls its size.
        final List<Map<String, Object>> records = backend.store.playRecords.computeIfAbsent(account.userId,
                k -> Collections.synchronizedList(new ArrayList<>()));
        for (String vid : new String[]{"104", "105"}) {
            Map<String, Object> r = new HashMap<>();
            r.put("vid", vid);
            r.put("mediaId", vid + "01");
            r.put("vname", "video " + vid);
            r.put("posterfid", "");
            // The two records differ only in vid, mediaId and vname, and vid 104 is added first.
            r.put("playDuration", 10);
            r.put("duration", 100);
            r.put("intervalDays", "0");
            r.put("videoType", "1");
            r.put("fileType", "mp4");
            records.add(r);
        }
        final PlayRecordMoreActivity history = Robolectric.buildActivity(PlayRecordMoreActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) history.findViewById(R.id.Pp);
        PlayerTestSupport.waitFor(3000, () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) == 2);

        history.findViewById(R.id.Po).performClick();
        history.findViewById(R.id.xm).performClick();
        // The second row is tapped once in edit mode, which unchecks it again.
        View row = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        row.performClick();
        history.findViewById(R.id.xi).performClick();
        // Waits up to 3 s for the deletion to reach the store.
        PlayerTestSupport.waitFor(3000, () -> records.size() < 2);

        assertEquals(1, records.size());
        // Only vid 104 is deleted, so the row unchecked after select-all keeps its record.
        assertEquals("105", records.get(0).get("vid"));
    }

    @Test
    public void playGoesOnWhenThePlayRecordCannotBeFetched() throws Exception {
        // Every getPlayRecord call now answers with HTTP 500 and the message down.
        backend.on("getPlayRecord", request -> {
            throw new BackendServer.HttpError(500, "down");
        });
        final VideoDetailsCommtentActivity activity = openPlaying(104);
        // Playback starts even though the record fetch failed.
        assertTrue(player(activity).isPlaying());
    }

    @Test
    public void sentDanmakuIsShownStoredAndLoadedBack() throws Exception {
        // Seeds one danmaku for vid 103 with playTime 125, before the player opens.
        backend.store.list(backend.store.danmaku, "103").add(new java.util.HashMap<String, Object>(java.util.Map.of(
                "playTime", 125, "color", "16777215", "font", "25", "dmData", "First!", "date", "2026-01-01")));
        final VideoDetailsCommtentActivity activity = openPlaying(103);
        final DanmakuView view = ReflectionHelpers.getField(activity.d3Player, "danmakuView");

        // Seeking loads the danmaku around the new position from the backend.
        SeekBar progress = (SeekBar) activity.d3Player.findViewById(R.id.xo);
        // Setting the progress alone does not seek. The listener's onStopTrackingTouch is called
        // by hand, as a finished drag would call it.
        progress.setProgress(120_000);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        PlayerTestSupport.waitFor(2000, () -> view.getCurrentVisibleDanmakus() != null && view.getCurrentVisibleDanmakus().size() > 0);
        assertEquals("First!", view.getCurrentVisibleDanmakus().items().get(0).text.toString());
        // The visible count before sending, used for the comparison at the end.
        int shown = view.getCurrentVisibleDanmakus().size();

        activity.d3Player.findViewById(R.id.lD).performClick();
        ((EditText) activity.d3Player.findViewById(R.id.fz)).setText("Wow");
        activity.d3Player.findViewById(R.id.cL).performClick();
        // Waits until the store holds more than the seeded entry. The new entry sits at index 1.
        PlayerTestSupport.waitFor(2000, () -> backend.store.list(backend.store.danmaku, "103").size() > 1);

        assertEquals("Wow", backend.store.list(backend.store.danmaku, "103").get(1).get("dmData"));
        // The sent text is also added to the view, so one more danmaku is visible.
        assertEquals(shown + 1, view.getCurrentVisibleDanmakus().size());
    }

    @Test
    public void emptyDanmakuIsRefused() throws Exception {
        // The counter is installed before the activity opens, so every addDanmaku request is seen.
        AtomicInteger posts = counted(backend, "addDanmaku");
        // This video is opened from the home page by title rather than by id.
        final VideoDetailsCommtentActivity activity = PlayerTestSupport.openFromHome("Ocean Depths");
        PlayerTestSupport.waitFor(5000, () -> activity.d3Player != null && player(activity).isPlaying());
        activity.d3Player.findViewById(R.id.lD).performClick();
        activity.d3Player.findViewById(R.id.cL).performClick();
        // A fixed 500 ms pause, so any request already sent would reach the counter.
        PlayerTestSupport.waitFor(500, () -> false);
        assertEquals("\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
        // The backend received no addDanmaku request.
        assertEquals(0, posts.get());
    }

    /** Counts the requests that reach the backend's endpoint name (the endpoint still answers them). */
    private static AtomicInteger counted(BackendServer server, String name) {
        // The routes map is private. It is read by reflection to get the handler currently
        // installed.
        Map<String, BackendServer.Handler> routes = ReflectionHelpers.getField(server, "routes");
        BackendServer.Handler real = routes.get(name);
        AtomicInteger count = new AtomicInteger();
        // The wrapper increments the count and then delegates. It stays installed on that server
        // unless the caller puts real back.
        server.on(name, request -> {
            count.incrementAndGet();
            return real.handle(request);
        });
        return count;
    }

    @Test
    public void shortVideoPlaySendsPlayMiniVideo() throws Exception {
        // The short video screen loads the picture module's addresses, fixed for the whole run:
        // it uses the picture tests' shared server (its counting handler is put back at the end).
        BackendServer pictures = com.bramerix.PictureBackend.use();
        // Points the base host at the picture server's app/ path.
        com.peldavex.mobile.cibn.util.SharePrefUtils.setBaseHost(pictures.getBaseUrl() + "app/");
        Map<String, BackendServer.Handler> routes = ReflectionHelpers.getField(pictures, "routes");
        // The real handler is saved before counted replaces it, so the finally block can restore
        // the shared server.
        BackendServer.Handler real = routes.get("playMiniVideo");
        AtomicInteger plays = counted(pictures, "playMiniVideo");
        try {
            com.bramerix.shortvideo.ShortVideoList clip = new com.bramerix.shortvideo.ShortVideoList();
            clip.setId(203);
            clip.setMediaName("Forest Secrets");
            clip.setMediaUrl(pictures.getBaseUrl() + "media/clip203.mp4");
            // An explicit package and class name, with the clip under the extra dynamic, is how
            // the detail screen is opened here.
            android.content.Intent intent = new android.content.Intent().setClassName("com.peldavex.mobile.cibn",
                    SmallVideoDetailActivity.class.getName()).putExtra("dynamic", clip);
            android.app.Activity detail = Robolectric.buildActivity(SmallVideoDetailActivity.class, intent).setup().get();
            detail.findViewById(R.id.iV).performClick();
            android.content.Intent play = shadowOf(detail).getNextStartedActivity();
            // The player is built from the intent the detail screen started. After up to 5 s
            // exactly one playMiniVideo request must have arrived.
            Robolectric.buildActivity(PlayerActivity.class, play).setup();
            PlayerTestSupport.waitFor(5000, () -> plays.get() > 0);
            assertEquals(1, plays.get());
        } finally {
            // Restores the original handler on the shared picture server even if an assertion
            // failed.
            pictures.on("playMiniVideo", real);
        }
    }
}
