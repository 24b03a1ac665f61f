/*
 * Adapts ijkplayer's IjkMediaPlayer to MediaPlayerWrapper, forwarding every call to the one
 * instance made in the constructor. MediaPlayerImpl uses it whenever its no-argument constructor
 * is called. Apart from setDataSource, each method passes its arguments through unchanged,
 * including the long seek position. Listener types go straight to IjkMediaPlayer, so the wrapper's
 * listener interfaces must also be ijk listener types.
 */
package com.peldavex.mobile.cibn.mediaplayer;

import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkMediaPlayerImpl implements MediaPlayerWrapper {

    private IjkMediaPlayer mPlayer;

    public IjkMediaPlayerImpl() {
        mPlayer = new IjkMediaPlayer();
    }

    @Override
    public void setDataSource(String dataSource) {
        try {
            // The wrapper declares no checked exception, so an IOException is rethrown unchecked.
            mPlayer.setDataSource(dataSource);
        } catch (IOException e) {
            // The IOException becomes the cause of a plain RuntimeException with no message,
            // unlike the Android adapter's IllegalStateException. Code that catches a specific
            // type therefore sees different classes per engine; MediaPlayerImpl catches Exception
            // and drops both.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void seekTo(long pos) {
        // Takes the long position as is, so nothing is truncated here, unlike the Android adapter.
        mPlayer.seekTo(pos);
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        mPlayer.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        mPlayer.setOnInfoListener(onInfoListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mPlayer.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        mPlayer.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
        mPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        mPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
    }
}
