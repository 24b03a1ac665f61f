package com.peldavex.mobile.cibn.mediaplayer;

/**
 * Seek-complete listener for a player view: the wrapper event is handed to onSeekComplete().
 */
public class OnSeekCompleteListenerImpl extends MediaPlayerImpl.OnSeekCompleteListenerImpl {

    public OnSeekCompleteListenerImpl(MediaPlayerWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void onWrapperSeekComplete(MediaPlayerWrapper mp) {
        onSeekComplete();
    }

    protected void onSeekComplete() {
    }
}
