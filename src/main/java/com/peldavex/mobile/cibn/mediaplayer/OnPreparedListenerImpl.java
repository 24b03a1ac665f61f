package com.peldavex.mobile.cibn.mediaplayer;

/**
 * Prepared listener for a player view: the wrapper event is handed to onPrepare().
 */
public class OnPreparedListenerImpl extends MediaPlayerImpl.OnPreparedListenerImpl {

    public OnPreparedListenerImpl(MediaPlayerWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void onWrapperPrepared(MediaPlayerWrapper mp) {
        onPrepare();
    }

    protected void onPrepare() {
    }
}
