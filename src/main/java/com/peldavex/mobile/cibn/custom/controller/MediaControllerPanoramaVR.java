/*
 * Plugs ListenerPanoramaVR into the shared controller base and narrows the base's configuration.
 * Each override lets the base handle the event first and then forwards it to the player's listener
 * when one is set.
 */
package com.peldavex.mobile.cibn.custom.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.peldavex.mobile.cibn.custom.controllerListener.ListenerPanoramaVR;

/**
 * The VR player's controller: its back button, the motion/touch switch (panorama box), the
 * video-type menu (VR box) and the definition menu (danmaku box) go to the player. It has no
 * 3D/2D render switch and no replay panel.
 */
public class MediaControllerPanoramaVR extends MediaControllerBase<ListenerPanoramaVR> {

    public MediaControllerPanoramaVR(Context context) {
        super(context);
    }

    public MediaControllerPanoramaVR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaControllerPanoramaVR(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ControllerConfig createConfig() {
        // Only these two flags change; every other part keeps its true default.
        return new ControllerConfig().setReplayVisible(false).setSizeVisible(false);
    }

    @Override
    protected void onBackClick(View v) {
        super.onBackClick(v);
        // getPlayerListener() is checked for null before each forward, so with no listener
        // attached only the base handling above runs.
        if (getPlayerListener() != null) {
            getPlayerListener().onPlayButtonClick(v);
        }
    }

    @Override
    protected void onPanoramaChanged(boolean enabled) {
        super.onPanoramaChanged(enabled);
        if (getPlayerListener() != null) {
            getPlayerListener().onOrientationChange(enabled);
        }
    }

    @Override
    protected void onVrChanged(boolean enabled) {
        super.onVrChanged(enabled);
        if (getPlayerListener() != null) {
            getPlayerListener().onLockChange(enabled);
        }
    }

    @Override
    protected void onDanmakuChanged(boolean checked) {
        super.onDanmakuChanged(checked);
        if (getPlayerListener() != null) {
            getPlayerListener().onVRModeChange(checked);
        }
    }

    @Override
    protected void onNetworkTypeChanged(NetworkType type) {
        // Unlike the other overrides this one does not call the base method; the type goes only to
        // the listener.
        if (getPlayerListener() != null) {
            getPlayerListener().onNetworkTypeChanged(type);
        }
    }
}
