/*
 * Sits between callers and one engine adapter, picked at construction: the Context constructor
 * builds the exo adapter and the no-argument constructor builds the ijk one. The choice cannot
 * change afterwards. Each control method forwards to that delegate inside a try block that
 * swallows any Exception, so failures such as a bad data source never reach the caller, and the
 * getters return false or 0 instead. The listener setters forward without a try block. The nested
 * *ListenerImpl classes map both the Android and ijk callback signatures onto one onWrapper* hook
 * that receives the stored wrapper.
 */
package com.peldavex.mobile.cibn.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerImpl implements MediaPlayerWrapper {
    private static final String TAG = "MediaPlayerImpl";
    /**
     * Set by one constructor and never reassigned in this class, so every call goes to the same
     * engine.
     */
    private MediaPlayerWrapper mPlayerDelegate;
    /**
     * logError writes output only when this is true. It starts false and this class never sets it,
     * so caught errors are dropped silently.
     */
    private boolean mDebug = false;
    public MediaPlayerImpl(Context context) {
        mPlayerDelegate = new ExoMediaPlayerImpl(context);
    }

    public MediaPlayerImpl() {
        mPlayerDelegate = new IjkMediaPlayerImpl();
    }

    /**
     * Exposes the inner adapter for callers that need engine-specific behavior; calls made on it
     * bypass the try blocks here.
     */
    public MediaPlayerWrapper getDelegate(){
        return mPlayerDelegate;
    }

    @Override
    public void setDataSource(String dataSource){
        try {
            mPlayerDelegate.setDataSource(dataSource);
        }catch (Exception ex){
            // A failed data source is swallowed, so the caller gets no exception and no return
            // value to tell the failure apart from success.
            logError("setDataSource: e："+ex);
        }
    }

    @Override
    public void setSurface(Surface surface){
        try {
            mPlayerDelegate.setSurface(surface);
        }catch (Exception ex){
            logError("setSurface: e："+ex);
        }
    }

    @Override
    public void stop(){
        try {
            mPlayerDelegate.stop();
        }catch (Exception ex){
            logError("stop: e："+ex);
        }
    }

    @Override
    public void start(){
        try {
            mPlayerDelegate.start();
        }catch (Exception ex){
            logError("start: e："+ex);
        }
    }

    @Override
    public void prepareAsync(){
        try {
            mPlayerDelegate.prepareAsync();
        }catch (Exception ex){
            logError("prepareAsync: e："+ex);
        }
    }

    @Override
    public void release(){
        try {
            mPlayerDelegate.release();
        }catch (Exception ex){
            logError("release: e："+ex);
        }
    }

    @Override
    public boolean isPlaying(){
        boolean isPlay = false;
        try {
            isPlay = mPlayerDelegate.isPlaying();
        }catch (Exception ex){
            logError("isPlaying: e："+ex);
        }
        // A false result means either not playing or that the delegate threw; callers cannot tell
        // which.
        return isPlay;
    }

    @Override
    public void pause(){
        try {
            mPlayerDelegate.pause();
        }catch (Exception ex){
            logError("pause: e："+ex);
        }
    }

    @Override
    public long getCurrentPosition(){
        long currentPos = 0;
        try {
            currentPos = mPlayerDelegate.getCurrentPosition();
        }catch (Exception ex){
            logError("getCurrentPosition: e："+ex);
        }
        return currentPos;
    }

    @Override
    public long getDuration(){
        long duration = 0;
        try {
            duration = mPlayerDelegate.getDuration();
        }catch (Exception ex){
            logError("getDuration: e："+ex);
        }
        // A failed call also returns 0, so a duration of 0 does not prove an empty stream.
        return duration;
    }

    @Override
    public void seekTo(long msec){
        try {
            mPlayerDelegate.seekTo(msec);
        }catch (Exception ex){
            logError("seekTo: e："+ex);
        }
    }

    @Override
    public void reset(){
        try {
            mPlayerDelegate.reset();
        }catch (Exception ex){
            logError("reset: e："+ex);
        }
    }

    /**
     * Errors are written with Log.d, so they appear only at debug level and only with mDebug set.
     */
    private void logError(String log){
        if(mDebug){
            Log.d(TAG,log);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Unlike the control methods, the listener setters have no try block, so an exception from
        // the delegate reaches the caller.
        mPlayerDelegate.setOnPreparedListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mPlayerDelegate.setOnInfoListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mPlayerDelegate.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mPlayerDelegate.setOnErrorListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayerDelegate.setOnCompletionListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mPlayerDelegate.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mPlayerDelegate.setOnSeekCompleteListener(listener);
    }


    /**
     * Implementing both onPrepared overloads lets one object serve the Android and ijk engines.
     * Each overload calls onWrapperPrepared with the stored wrapper and ignores the engine's own
     * player argument; subclasses override onWrapperPrepared.
     */
    public static class OnPreparedListenerImpl implements OnPreparedListener {
        MediaPlayerWrapper wrapper;

        /**
         * Every later callback receives the wrapper passed here, not the engine object; a null
         * wrapper is stored and forwarded as is.
         */
        public OnPreparedListenerImpl(MediaPlayerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onWrapperPrepared(MediaPlayerWrapper mp) {

        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            onWrapperPrepared(wrapper);
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            onWrapperPrepared(wrapper);
        }
    }

    /**
     * Uses the same two-overload adapter pattern for completion, forwarding to onWrapperCompletion
     * with the stored wrapper.
     */
    public static class OnCompletionListenerImpl implements OnCompletionListener {
        MediaPlayerWrapper wrapper;

        public OnCompletionListenerImpl(MediaPlayerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onWrapperCompletion(MediaPlayerWrapper mp) {

        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            onWrapperCompletion(wrapper);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            onWrapperCompletion(wrapper);
        }
    }

    public static class OnBufferingUpdateListenerImpl implements OnBufferingUpdateListener {
        MediaPlayerWrapper wrapper;

        public OnBufferingUpdateListenerImpl(MediaPlayerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onWrapperBufferingUpdate(MediaPlayerWrapper mp, int percent) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            onWrapperBufferingUpdate(wrapper, percent);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            onWrapperBufferingUpdate(wrapper, percent);
        }
    }

    /**
     * Each seek-complete callback from either engine becomes one onWrapperSeekComplete call with
     * the stored wrapper.
     */
    public static class OnSeekCompleteListenerImpl implements OnSeekCompleteListener {
        MediaPlayerWrapper wrapper;

        public OnSeekCompleteListenerImpl(MediaPlayerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onWrapperSeekComplete(MediaPlayerWrapper mp) {

        }



        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            onWrapperSeekComplete(wrapper);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            onWrapperSeekComplete(wrapper);
        }

    }

    public static class OnVideoSizeChangedListenerImpl implements OnVideoSizeChangedListener {
        MediaPlayerWrapper wrapper;

        public OnVideoSizeChangedListenerImpl(MediaPlayerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onWrapperVideoSizeChanged(MediaPlayerWrapper mp, int width, int height, int sar_num, int sar_den) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            onWrapperVideoSizeChanged(wrapper, width, height, sar_num, sar_den);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // For example, an Android player reporting 1280x720 arrives as (wrapper, 1280, 720, 0,
            // 0).
            onWrapperVideoSizeChanged(wrapper, width, height, 0, 0);
        }
    }

    public static class OnErrorListenerImpl implements OnErrorListener {
        MediaPlayerWrapper wrapper;

        public OnErrorListenerImpl(MediaPlayerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public boolean onWrapperError(MediaPlayerWrapper mp, int what, int extra) {
            return true;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            boolean handled = onWrapperError(wrapper, what, extra);
            return handled;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            boolean handled = onWrapperError(wrapper, what, extra);
            return handled;
        }
    }

    public static class OnInfoListenerImpl implements OnInfoListener {
        MediaPlayerWrapper wrapper;

        public OnInfoListenerImpl(MediaPlayerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public boolean onWrapperInfo(MediaPlayerWrapper mp, int what, int extra) {
            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return onWrapperInfo(wrapper, what, extra);
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onWrapperInfo(wrapper, what, extra);
        }
    }

}
