/*
 * Declares one player interface that playback code calls without knowing which engine is behind
 * it. The control methods mirror MediaPlayer's, with long positions and seek times. Each listener
 * interface extends both MediaPlayer's and IMediaPlayer's listener for the same event and adds an
 * onWrapper method that takes the wrapper. So one listener object can be registered with either
 * engine and still hand on the event in wrapper form.
 */
package com.peldavex.mobile.cibn.mediaplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One playback interface over Android's MediaPlayer, ijkplayer and the exo-based player. Each
 * listener type is at once the platform listener and the ijk listener, and hands the event on as a
 * wrapper event.
 */
public interface MediaPlayerWrapper {
    /**
     * As with MediaPlayer, the source and surface are set before prepareAsync, and start follows
     * the prepared callback.
     */
    void setDataSource(String dataSource);

    void setSurface(Surface surface);

    void stop();

    void start();

    void prepareAsync();

    void release();

    boolean isPlaying();

    void pause();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long msec);

    void reset();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    interface OnPreparedListener extends MediaPlayer.OnPreparedListener, IMediaPlayer.OnPreparedListener {
        void onWrapperPrepared(MediaPlayerWrapper mp);
    }

    interface OnCompletionListener extends MediaPlayer.OnCompletionListener, IMediaPlayer.OnCompletionListener {
        void onWrapperCompletion(MediaPlayerWrapper mp);
    }

    interface OnBufferingUpdateListener extends MediaPlayer.OnBufferingUpdateListener,
            IMediaPlayer.OnBufferingUpdateListener {
        void onWrapperBufferingUpdate(MediaPlayerWrapper mp, int percent);
    }

    interface OnSeekCompleteListener extends MediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnSeekCompleteListener {
        void onWrapperSeekComplete(MediaPlayerWrapper mp);
    }

    interface OnVideoSizeChangedListener extends MediaPlayer.OnVideoSizeChangedListener,
            IMediaPlayer.OnVideoSizeChangedListener {
        /**
         * sar_num and sar_den are the sample aspect ratio given by ijkplayer's callback; the
         * platform callback has no such values.
         */
        void onWrapperVideoSizeChanged(MediaPlayerWrapper mp, int width, int height, int sar_num, int sar_den);
    }

    interface OnErrorListener extends MediaPlayer.OnErrorListener, IMediaPlayer.OnErrorListener {
        /**
         * As in MediaPlayer's error callback, true means the error was handled; returning false
         * there leads the platform player to call the completion listener.
         */
        boolean onWrapperError(MediaPlayerWrapper mp, int what, int extra);
    }

    interface OnInfoListener extends MediaPlayer.OnInfoListener, IMediaPlayer.OnInfoListener {
        /**
         * As in MediaPlayer's info callback, the result tells whether the info event was handled.
         */
        boolean onWrapperInfo(MediaPlayerWrapper mp, int what, int extra);
    }
}
