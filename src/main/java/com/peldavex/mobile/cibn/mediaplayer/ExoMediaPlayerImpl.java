/*
 * Adapts IjkExoMediaPlayer to MediaPlayerWrapper by forwarding each call unchanged to the single
 * instance built in the constructor. Unlike the other two adapters, it needs a Context to build
 * that instance. MediaPlayerImpl uses this adapter when it is constructed with a Context. No
 * method here adds checks or catches, so any exception from IjkExoMediaPlayer passes straight to
 * the caller.
 */
package com.peldavex.mobile.cibn.mediaplayer;

import android.content.Context;
import android.view.Surface;

import com.peldavex.mobile.cibn.exoplayer.IjkExoMediaPlayer;

public class ExoMediaPlayerImpl implements MediaPlayerWrapper {

    private IjkExoMediaPlayer mPlayer;


    public ExoMediaPlayerImpl(Context context) {
        mPlayer = new IjkExoMediaPlayer(context);
    }

    @Override
    public void setDataSource(String dataSource) {
        // No try block is needed, which shows that IjkExoMediaPlayer.setDataSource(String)
        // declares no checked exception; unlike the other adapters, nothing is wrapped here.
        mPlayer.setDataSource(dataSource);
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
    public void seekTo(long msec) {
        // The long position is passed on as is, with none of the int cast the Android adapter
        // applies.
        mPlayer.seekTo(msec);
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // The wrapper's listener is handed over as is, so callbacks carry whatever player argument
        // IjkExoMediaPlayer supplies. The *ListenerImpl adapters in MediaPlayerImpl swap that
        // argument for their stored wrapper.
        mPlayer.setOnPreparedListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener);
    }

}
