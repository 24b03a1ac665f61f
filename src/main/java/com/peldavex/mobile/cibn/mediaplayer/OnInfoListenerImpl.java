package com.peldavex.mobile.cibn.mediaplayer;

/**
 * Info listener for a player view: the wrapper event is handed to onInfo(what, extra) and counts
 * as not handled.
 */
public class OnInfoListenerImpl extends MediaPlayerImpl.OnInfoListenerImpl {

    public OnInfoListenerImpl(MediaPlayerWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public boolean onWrapperInfo(MediaPlayerWrapper mp, int what, int extra) {
        onInfo(what, extra);
        return false;
    }

    protected void onInfo(int what, int extra) {
    }
}
