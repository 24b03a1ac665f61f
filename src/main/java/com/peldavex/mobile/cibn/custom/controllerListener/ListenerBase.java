package com.peldavex.mobile.cibn.custom.controllerListener;

import android.view.View;

import com.peldavex.mobile.cibn.custom.controller.MediaControllerBase;

/**
 * What a MediaControllerBase asks of the player it drives: playback steps, position and duration
 * (ms), and the controller's buttons.
 */
public interface ListenerBase {
    /** The controller is set up: choose the source and start loading it. */
    void onPlayerReady();

    /** The player is prepared; the first time, jump to the recorded position. */
    void onFirstPlay();

    void onPlayStart();

    void onPlayPause();

    /** Playback is reset: a running player stops. */
    void onPlayResume();

    void onVideoComplete();

    /** A seek finished or the next item begins loading. */
    void onLoadStart();

    void seekTo(long time);

    /** The controller's percent/scale value changed. */
    void onScaleChanged(int scale);

    void onPauseRequest();

    long getCurrentPosition();

    long getDuration();

    void onPlayButtonClick(View v);

    void onNetworkTypeChanged(MediaControllerBase.NetworkType type);
}
