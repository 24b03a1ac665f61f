/*
 * The tests drive the details page's player through its views and read its private state by
 * reflection. That state includes the wrapped media player, the definition name and popup, the
 * authentication info, the trial's exit dialog and the static videoSource. setUp replaces
 * Robolectric's media info so that every stream prepares and starts rendering right away, letting
 * playback run without real media. Most tests open a video with the network on, wait until it
 * plays and then change something: pause, seek, definition, 2D/3D mode or the related video. The
 * others check the net dialog shown with the network off, the VR route, VIP authentication, the
 * three-minute trial and the hand-off of a VR episode.
 */
package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PlayAuthenticationInfo;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.mediaplayer.MediaPlayerWrapper;
import com.peldavex.mobile.cibn.util.PlayHelper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** The details page's player: the controller's play, pause, seek, definition and mode, and the net dialog. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * One server per test, stopped in tearDown.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = PlayerTestSupport.startBackend();
        // Every stream prepares at once and lasts ten minutes.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> {
            // 600_000 ms is the ten minutes; the second argument is the preparation delay, zero
            // here.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 0);
            // As a decoder does: the first frame is rendered as playback starts.
            info.scheduleInfoAtOffset(1, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads the D3 player's private "mediaPlayer" field; d3Player must already exist, which is why
     * the waits check it for null first.
     */
    private static MediaPlayerWrapper player(VideoDetailsCommtentActivity activity) {
        return ReflectionHelpers.getField(activity.d3Player, "mediaPlayer");
    }

    private static VideoDetailsCommtentActivity openPlaying(int vid) throws Exception {
        // With the network on, playback starts directly; the tests that set network(false) get the
        // net dialog first.
        PlayerTestSupport.network(true);
        final VideoDetailsCommtentActivity activity = PlayerTestSupport.openFromMain(vid);
        // The && short-circuit keeps player() from being called while d3Player is still null.
        PlayerTestSupport.waitFor(5000, () -> activity.d3Player != null && player(activity).isPlaying());
        // The player applies the saved position about a second after it starts; seeks come after.
        PlayerTestSupport.waitFor(1200, () -> false);
        return activity;
    }

    @Test
    public void controllerPausesResumesSeeksAndSwitchesDefinition() throws Exception {
        VideoDetailsCommtentActivity activity = openPlaying(201);
        assertTrue(player(activity).isPlaying());

        View playArea = activity.d3Player.findViewById(R.id.xw);
        // The play area (xw) toggles between pause and play on each click.
        playArea.performClick();
        assertFalse(player(activity).isPlaying());
        playArea.performClick();
        assertTrue(player(activity).isPlaying());

        SeekBar progress = (SeekBar) activity.d3Player.findViewById(R.id.xo);
        // Progress is in milliseconds, the same unit the current position is compared in; 120_000
        // is two minutes.
        progress.setProgress(120_000);
        // setProgress alone never calls onStopTrackingTouch, and the seek is issued from that
        // callback, so the test calls it directly.
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        PlayerTestSupport.waitFor(1000, () -> player(activity).getCurrentPosition() >= 120_000);
        assertTrue(player(activity).getCurrentPosition() >= 120_000);

        // The backend offers two definitions; the player starts on the high one.
        TextView quality = (TextView) activity.d3Player.findViewById(R.id.HZ);
        // The starting definition name, compared with its stored escaped form.
        assertEquals("\u9ad8\u6e05", ReflectionHelpers.getField(activity.d3Player, "qualityName"));
        quality.performClick();
        LinearLayout popup = ReflectionHelpers.getField(activity.d3Player, "qualityPopup");
        // The popup holds one entry per definition the backend offers: two.
        assertEquals(2, popup.getChildCount());
        // Choosing the second entry switches the label to its name and points the static
        // videoSource at the "-sd.mp4" stream.
        popup.getChildAt(1).performClick();
        assertEquals("\u6807\u6e05", quality.getText().toString());
        assertTrue(((String) ReflectionHelpers.getStaticField(
                com.peldavex.mobile.cibn.videoview.D3VideoPlayer.class, "videoSource")).endsWith("-sd.mp4"));
    }

    @Test
    public void mobileDataAsksFirstAndContinuePlays() throws Exception {
        PlayerTestSupport.network(false);
        final VideoDetailsCommtentActivity activity = PlayerTestSupport.openFromMain(202);
        // With the network off, the dialog comes before any player, so d3Player is still null.
        PlayerTestSupport.waitFor(4000, () -> ShadowDialog.getLatestDialog() instanceof PlayerNetDialog);
        assertNull(activity.d3Player);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlayerNetDialog);

        // The xe button continues, and only then is the player created.
        dialog.findViewById(R.id.xe).performClick();
        PlayerTestSupport.waitFor(1000, () -> activity.d3Player != null);
        assertNotNull(activity.d3Player);
    }

    @Test
    public void mobileDataCancelShowsOverlay() throws Exception {
        PlayerTestSupport.network(false);
        final VideoDetailsCommtentActivity activity = PlayerTestSupport.openFromMain(202);
        PlayerTestSupport.waitFor(4000, () -> ShadowDialog.getLatestDialog() instanceof PlayerNetDialog);
        // The xb button cancels: no player is created and the overlay stays visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.xb).performClick();
        PlayerTestSupport.waitFor(200, () -> false);
        assertNull(activity.d3Player);
        assertEquals(View.VISIBLE, activity.playerOverlay.getVisibility());
    }

    @Test
    public void playModeFollowsTheVideoAndTheChoice() throws Exception {
        // A video watchable in 3D and 2D (is3d 3) offers both; choosing 2D switches the mode.
        backend.catalogue.video(203).is3d = 3;
        VideoDetailsCommtentActivity activity = openPlaying(203);
        // eM is the play mode label.
        TextView mode = (TextView) activity.d3Player.findViewById(R.id.eM);
        // The small player on the page shows such a video flat; full screen turns to 3D.
        assertEquals("2D", mode.getText().toString());
        // onExpand is the full-screen switch.
        activity.d3Player.onExpand();
        assertEquals("3D", mode.getText().toString());
        // The mode button reuses the same popup view as the definition button, here with a 3D and
        // a 2D entry.
        mode.performClick();
        LinearLayout popup = ReflectionHelpers.getField(activity.d3Player, "qualityPopup");
        assertEquals(2, popup.getChildCount());
        assertEquals("2D", ((TextView) popup.getChildAt(1)).getText().toString());
        popup.getChildAt(1).performClick();
        assertEquals("2D", mode.getText().toString());
    }

    @Test
    public void vrVideoOpensTheVrPlayer() throws Exception {
        // is3d 8 sends the video to vrPlayer, and no d3Player is created.
        backend.catalogue.video(204).is3d = 8;
        PlayerTestSupport.network(true);
        final VideoDetailsCommtentActivity activity = PlayerTestSupport.openFromMain(204);
        PlayerTestSupport.waitFor(4000, () -> activity.vrPlayer != null);
        assertNotNull(activity.vrPlayer);
        assertNull(activity.d3Player);
        // The VR controller's speed-text thread ticks for good: its ticks go to a looper of their
        // own, so that they reach no later test's main looper.
        HandlerThread ticks = new HandlerThread("vr-controller-ticks");
        ticks.start();
        Object controller = ReflectionHelpers.getField(activity.vrPlayer, "controller");
        // Swaps the controller's private uiHandler so that its posts land on the new thread's
        // looper.
        ReflectionHelpers.setField(controller, "uiHandler", new Handler(ticks.getLooper()));
    }

    @Test
    public void relatedVideoTapLoadsItInTheSamePlayer() throws Exception {
        final VideoDetailsCommtentActivity activity = openPlaying(201);
        Object first = activity.d3Player;
        // The first related video's id, e.g. 202.
        final int next = activity.relatedList.get(0).vid;
        RecyclerView related = (RecyclerView) activity.findViewById(R.id.CM);
        // Creates and binds row 0 by hand, since no layout pass runs in this test.
        RecyclerView.ViewHolder holder = related.getAdapter().onCreateViewHolder(related, 0);
        related.getAdapter().onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.nT).performClick();
        // Polls the new details until they are those of the tapped video.
        PlayerTestSupport.waitFor(4000, () -> activity.mediaDetail.vid == next);
        assertEquals(next, activity.videoId);
        // Reference equality: the tapped video plays in the existing D3 player object, not in a
        // new one.
        assertTrue(first == activity.d3Player);
        // With next = 202, the source must contain "media20201" (202 × 100 + 1).
        assertTrue(((String) ReflectionHelpers.getStaticField(
                com.peldavex.mobile.cibn.videoview.D3VideoPlayer.class, "videoSource")).contains("media" + (next * 100 + 1)));
    }

    @Test
    public void playAuthenticationTellsVipVideosFromFreeOnes() throws Exception {
        // "plain" signs in without VIP.
        PlayerTestSupport.login(backend, "plain");
        final VideoDetailsCommtentActivity vipVideo = openPlaying(103);
        // authInfo is set asynchronously after playback starts, so it is polled for.
        PlayerTestSupport.waitFor(2000, () -> ReflectionHelpers.getField(vipVideo.d3Player, "authInfo") != null);
        PlayAuthenticationInfo auth = ReflectionHelpers.getField(vipVideo.d3Player, "authInfo");
        assertEquals(PlayAuthenticationInfo.VipType.VIP_VIDEO_NON_VIP_ACCOUNT, auth.getVipType());

        final VideoDetailsCommtentActivity freeVideo = openPlaying(101);
        PlayerTestSupport.waitFor(2000, () -> ReflectionHelpers.getField(freeVideo.d3Player, "authInfo") != null);
        auth = ReflectionHelpers.getField(freeVideo.d3Player, "authInfo");
        assertEquals(PlayAuthenticationInfo.VipType.NON_VIP_VIDEO, auth.getVipType());
    }

    /**
     * Seeks to 181_000 ms, one second past three minutes, and waits up to three seconds for the
     * trial's exit dialog. It returns true only if that dialog exists and is showing and playback
     * has stopped, and false otherwise, including when no dialog appears in time.
     */
    private static boolean trialStopped(final VideoDetailsCommtentActivity activity) throws Exception {
        SeekBar progress = (SeekBar) activity.d3Player.findViewById(R.id.xo);
        progress.setProgress(181_000);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        PlayerTestSupport.waitFor(3000, () -> ReflectionHelpers.getField(activity.d3Player, "exitDialog") != null);
        android.app.AlertDialog dialog = ReflectionHelpers.getField(activity.d3Player, "exitDialog");
        return dialog != null && dialog.isShowing() && !player(activity).isPlaying();
    }

    @Test
    public void trialEndsAfterThreeMinutesForNonVipUsersOnly() throws Exception {
        PlayerTestSupport.login(backend, "trial");
        // Video 103 is a VIP video and "trial" has no VIP, so the trial stops it.
        assertTrue(trialStopped(openPlaying(103)));

        // Overwrites the stored user info for the same user name with isVip 1, so the next opening
        // of 103 plays past the trial.
        com.peldavex.mobile.cibn.util.SharePrefUtils.setUserInfo("{\"username\":\"trial\",\"isVip\":1}");
        assertFalse(trialStopped(openPlaying(103)));
    }

    @Test
    public void definitionSwitchGoesOnWhereItWas() throws Exception {
        PlayerTestSupport.network(true);
        final VideoDetailsCommtentActivity activity = PlayerTestSupport.openFromHome("Ocean Depths");
        // The same wait as in openPlaying, applied to a video opened by title from the home
        // screen.
        PlayerTestSupport.waitFor(5000, () -> activity.d3Player != null && player(activity).isPlaying());
        PlayerTestSupport.waitFor(1200, () -> false);
        SeekBar progress = (SeekBar) activity.d3Player.findViewById(R.id.xo);
        progress.setProgress(120_000);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        PlayerTestSupport.waitFor(1000, () -> player(activity).getCurrentPosition() >= 120_000);

        activity.d3Player.findViewById(R.id.HZ).performClick();
        ((LinearLayout) ReflectionHelpers.getField(activity.d3Player, "qualityPopup")).getChildAt(1).performClick();
        // After the switch the new stream is polled until it reaches the earlier position of at
        // least two minutes.
        PlayerTestSupport.waitFor(3000, () -> player(activity).getCurrentPosition() >= 120_000);
        assertTrue(((String) ReflectionHelpers.getStaticField(
                com.peldavex.mobile.cibn.videoview.D3VideoPlayer.class, "videoSource")).endsWith("-sd.mp4"));
        assertTrue(player(activity).getCurrentPosition() >= 120_000);
    }

    @Test
    public void nextVrEpisodeStartsAtItsSavedTime() throws Exception {
        PlayerTestSupport.network(true);
        PlayerEpisodeBean episode = new PlayerEpisodeBean();
        // Watch type 8 makes PlayHelper start the VR player activity for this episode.
        episode.setWatchType(8);
        episode.setVid(204);
        // as the VR player keeps it: milliseconds
        episode.setRecordTime(90_000);
        ArrayList<PlayerEpisodeBean> episodes = new ArrayList<>();
        episodes.add(episode);
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        PlayHelper.playEpisodes(player, episodes, "");
        Intent vr = shadowOf(player).getNextStartedActivity();
        // The intent carries recordTime as a long and unconverted; the -1 default shows up if the
        // extra is missing.
        assertEquals(90_000L, vr.getLongExtra("recordTime", -1));
    }
}
