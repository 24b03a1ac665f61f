package com.peldavex.mobile.cibn.mediaplayer;

/**
 * Completion listener for a player view: the wrapper event is handed to onCompletion().
 */
public class OnCompletionListenerImpl extends MediaPlayerImpl.OnCompletionListenerImpl {

    public OnCompletionListenerImpl(MediaPlayerWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void onWrapperCompletion(MediaPlayerWrapper mp) {
        onCompletion();
    }

    protected void onCompletion() {
    }
}
