/*
 * Plays a video through an ijk player wrapper whose output surface comes from an MDVRLibrary view
 * in motion-controlled mode, with a play/pause button, a seek bar and an elapsed-time label.
 * onCreate creates the player and, if there is a video URI, sets the source, starts playback and
 * starts two once-a-second refresh paths: progressHandler re-posts its own message, and a Timer
 * task moves the seek bar and posts to timeHandler to refresh the label. onStop stops the player
 * and sets a flag that onStart reads to resume it. Reaching the end, or destroying the activity,
 * goes through finishPlayback, which cancels pending position messages and finishes.
 */
package com.peldavex.mobile.cibn.vr;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.SeekBar;

import com.asha.vrlib.MDVRLibrary;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.util.Strings;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VrIjkPlayerActivity extends VrBasePlayerActivity{
    /**
     * Shared by every callback in this class; created in onCreate and released in onDestroy.
     */
    IjkplayerWrapper playerWrapper = new IjkplayerWrapper();
    /**
     * Records the user's play/pause choice, not the player's real state; it starts true because
     * onCreate starts playback when there is a URI, and onStart reads it to decide whether to
     * resume.
     */
    boolean isPlaying = true;

    /**
     * The Timer thread cannot touch views, so the task sends what=100 here and the label is
     * updated on the thread that created this handler.
     */
    Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            currentTimeText.setText(""+Strings.formatClock(playerWrapper.getPlayer().getCurrentPosition()));
        }
    };

    /**
     * Stays null when there is no video URI, which is why onDestroy checks it before cancelling.
     */
    private Timer progressTimer;
    private TimerTask progressTimerTask;

    private GoogleApiClient appIndexClient;
    /**
     * Lets onStart tell a return from onStop apart from the first start, when playback was already
     * begun by onCreate.
     */
    private boolean stoppedInOnStop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player must exist before the data source and listeners below are set through the
        // wrapper.
        playerWrapper.createPlayer();
        playPauseButton.setClickable(false);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the player, the icon and the flag together so the next click
                // does the opposite.
                if(isPlaying){
                    playerWrapper.getPlayer().pause();
                    playPauseIcon.setImageResource(R.drawable.na);
                    isPlaying = false;
                }else{
                    playerWrapper.getPlayer().start();
                    playPauseIcon.setImageResource(R.drawable.om);
                    isPlaying = true;
                }
            }
        });
        playerWrapper.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {

            }
        });
        Uri uri = getVideoUri();
        // With no URI nothing is loaded, and neither the position polling nor the timer is
        // started.
        if (uri != null) {
            playerWrapper.setDataSource(uri.toString());
            playerWrapper.restart();
            // Sent at once; from then on the handler re-posts itself every 1000 ms.
            progressHandler.sendEmptyMessage(PLAYBACK_POSITION_MSG);
            startProgressTimer();
        }
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking only when the finger lifts issues one seek per drag. The progress value
                // is in the player's position units, since both refresh paths set it from
                // getCurrentPosition.
                seekTo2(seekBar.getProgress());
            }
        });
        //开启友链索引
        appIndexClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    final void seekTo2(int dest){
        Log.d("ijkPlayer", "seekto:"+dest);
        // Negative targets and a missing player are ignored rather than passed to seekTo.
        if(dest>=0&&playerWrapper.getPlayer() != null) {
            playerWrapper.getPlayer().seekTo(dest);
        }
    }

    private void startProgressTimer(){
        progressTimer = new Timer();
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {
                progressSeekBar.setProgress((int)playerWrapper.getPlayer().getCurrentPosition());
                timeHandler.sendEmptyMessage(100);
            }
        };
        // First run with no delay, then every 1000 ms until onDestroy cancels the timer.
        progressTimer.schedule(progressTimerTask,0,1000);
    }

    @Override
    protected MDVRLibrary buildVRLibrary() {
         return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION)
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        // Playback shows only once the VR view hands over its surface; until then
                        // the player has no output target.
                        playerWrapper.getPlayer().setSurface(surface);
                    }
                })
                .build(R.id.hg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending position messages before release keeps progressHandler from querying a
        // released player.
        finishPlayback();
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // Drops label updates already queued by the timer for the same reason.
        timeHandler.removeMessages(100);
        playerWrapper.release();
    }

    @Override
    protected void onStop(){
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "VideoPlayer Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.peldavex.mobile.cibn/http/host/path"));
        AppIndex.AppIndexApi.end(appIndexClient, viewAction);

        playerWrapper.stop();
        // Lets the next onStart know the player was stopped here.
        stoppedInOnStop = true;
        appIndexClient.disconnect();
    }

    @Override
    public void onStart() {
        super.onStart();
        appIndexClient.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "VideoPlayer Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.peldavex.mobile.cibn/http/host/path"));
        AppIndex.AppIndexApi.start(appIndexClient, viewAction);
        if (stoppedInOnStop) {
            stoppedInOnStop = false;
            // onStop only paused the player, so it goes on from its position when it was playing.
            if (isPlaying) {
                playerWrapper.start();
            }
        }
    }

    /**
     * Message code for the self-rescheduling position poll in progressHandler.
     */
    public static final int PLAYBACK_POSITION_MSG = 2;
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAYBACK_POSITION_MSG: {
                    long pos = playerWrapper.getPlayer().getCurrentPosition();
                    // The label and seek bar change only when 0 < pos <= duration; a zero
                    // position, such as before playback has advanced, leaves them as they are.
                    if (pos > 0) {
                        if(pos <= playerWrapper.getPlayer().getDuration()) {
                            currentTimeText.setText(Strings.formatClock(pos));
                            progressSeekBar.setProgress((int) pos);
                        }
                        if(pos==playerWrapper.getPlayer().getDuration()){
                            currentTimeText.setText(Strings.formatClock(pos));
                            progressSeekBar.setProgress((int) pos);
                        }
                    }
                    // The end is detected by comparing formatted clock strings, so the activity
                    // closes once position and duration format the same while playing, even if the
                    // raw values still differ by less than the clock shows.
                    if (playerWrapper.getPlayer().isPlaying() && playerWrapper.getPlayer().getCurrentPosition() > 0 && playerWrapper.getPlayer().getDuration() > 0 && Strings.formatClock(playerWrapper.getPlayer().getCurrentPosition()).equals(Strings.formatClock(playerWrapper.getPlayer().getDuration()))) {
                        finishPlayback();
                    } else if(pos <= playerWrapper.getPlayer().getDuration()) {
                        progressHandler.sendEmptyMessageDelayed(PLAYBACK_POSITION_MSG,1000);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Used both on reaching the end and from onDestroy; it clears the poll first so no message
     * runs after the activity goes.
     */
    final void finishPlayback(){
        progressHandler.removeMessages(PLAYBACK_POSITION_MSG);
        finish();
    }
}
