/*
 * Adapts android.media.MediaPlayer to MediaPlayerWrapper, forwarding each call to the one
 * MediaPlayer made in the constructor. The platform player's state order still applies: set a data
 * source, call prepareAsync, wait for the prepared callback, then start. reset returns the player
 * to idle so a new source can be set, and after release the instance cannot be used again. The
 * listener setters pass the wrapper's listener types straight to MediaPlayer, which compiles only
 * because those types are also MediaPlayer listener types.
 */
package com.peldavex.mobile.cibn.mediaplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class AndroidMediaPlayerImpl implements MediaPlayerWrapper {

    private MediaPlayer mPlayer;

    public AndroidMediaPlayerImpl() {
        mPlayer = new MediaPlayer();
    }

    @Override
    public void setDataSource(String dataSource) {
        try {
            // The IOException is rethrown unchecked with its cause, so callers see the failure here.
            mPlayer.setDataSource(dataSource);
        } catch (IOException e) {
            // The stack trace is printed before rethrowing, so the failure still shows in the log
            // when a caller catches and drops the exception, as MediaPlayerImpl does.
            e.printStackTrace();
            throw new IllegalStateException("Failed to set data source", e);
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
        // MediaPlayer reports milliseconds as an int, which is widened here to long with no loss.
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void seekTo(long pos) {
        // The cast keeps only the low 32 bits. Positions up to Integer.MAX_VALUE ms (about 24.8
        // days) pass unchanged, while 2147483648 becomes -2147483648.
        mPlayer.seekTo((int)pos);
    }

    @Override
    public void reset() {
        // After reset, setDataSource must be called again before another prepareAsync.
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
