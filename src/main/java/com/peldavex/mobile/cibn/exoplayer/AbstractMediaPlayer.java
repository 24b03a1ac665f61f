/*
 * Keeps one listener per player event for IMediaPlayer implementations and gives subclasses final
 * notify methods to fire them. A subclass calls a notify method when its engine reports an event;
 * the method passes this player as the source and does nothing when no listener is set. The
 * setters are final and keep only the latest listener for each event, and clearListeners drops all
 * seven at once.
 */
package com.peldavex.mobile.cibn.exoplayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * Resets every listener slot, so each later notify call is a no-op until new listeners are
     * set.
     */
    public void clearListeners() {
        onPreparedListener = null;
        onBufferingUpdateListener = null;
        onCompletionListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    protected final void notifyPrepared() {
        if(onPreparedListener != null){
            onPreparedListener.onPrepared(this);
        }
    }

    protected final void notifyCompletion() {
        if(onCompletionListener != null){
            onCompletionListener.onCompletion(this);
        }
    }

    /**
     * The percent value is forwarded as given, with no range check here.
     */
    protected final void notifyBufferingUpdate(int percent) {
        if(onBufferingUpdateListener != null){
            onBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    protected final void notifySeekComplete() {
        if(onSeekCompleteListener != null){
            onSeekCompleteListener.onSeekComplete(this);
        }
    }

    protected final void notifyVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if(onVideoSizeChangedListener != null){
            onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
        }
    }

    /**
     * Returns false when no listener is set, or else the listener's answer, so the subclass can
     * tell whether the error was handled and choose its own fallback.
     */
    protected final boolean notifyError(int what, int extra) {
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }

    /**
     * Same contract as notifyError: false without a listener, otherwise whatever the listener
     * returns.
     */
    protected final boolean notifyInfo(int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }


}
