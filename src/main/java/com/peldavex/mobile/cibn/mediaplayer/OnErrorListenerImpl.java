package com.peldavex.mobile.cibn.mediaplayer;

/**
 * Error listener for a player view: the wrapper event is handed to onError(what, extra), whose
 * answer tells whether the error was handled.
 */
public class OnErrorListenerImpl extends MediaPlayerImpl.OnErrorListenerImpl {

    public OnErrorListenerImpl(MediaPlayerWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public boolean onWrapperError(MediaPlayerWrapper mp, int what, int extra) {
        return onError(what, extra);
    }

    protected boolean onError(int what, int extra) {
        return true;
    }
}
