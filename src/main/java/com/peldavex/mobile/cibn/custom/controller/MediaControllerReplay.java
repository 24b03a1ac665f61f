/*
 * Uses the base controller with every part left on and adds only forwarding of the back button to
 * the listener.
 */
package com.peldavex.mobile.cibn.custom.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.peldavex.mobile.cibn.custom.controllerListener.ListenerBase;

/**
 * Controller with the replay panel and the 3D/2D/VR render switch; its render mode starts from
 * the switch's label.
 */
public class MediaControllerReplay extends MediaControllerBase<ListenerBase> {

    public MediaControllerReplay(Context context) {
        super(context);
    }

    public MediaControllerReplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaControllerReplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ControllerConfig createConfig() {
        // A fresh config with no setter calls, so replay, size and every other part keep their
        // true defaults.
        return new ControllerConfig();
    }

    @Override
    protected void onBackClick(View v) {
        // The base handles the click first; the listener, when present, then receives it as
        // onPlayButtonClick.
        super.onBackClick(v);
        if (getPlayerListener() != null) {
            getPlayerListener().onPlayButtonClick(v);
        }
    }
}
