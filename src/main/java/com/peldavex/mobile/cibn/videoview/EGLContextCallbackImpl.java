package com.peldavex.mobile.cibn.videoview;

import com.peldavex.sdk.video.common.SurfaceCreatedCallback;

/**
 * Surface callback of the player view: once the renderer's GL context and SurfaceTexture exist,
 * onEGLContextCreated() hands the texture to the player. Surface errors are ignored.
 */
public abstract class EGLContextCallbackImpl implements SurfaceCreatedCallback {

    public abstract void onEGLContextCreated();

    @Override
    public void onSurfaceCreated() {
        onEGLContextCreated();
    }

    @Override
    public void onSurfaceError(int errorCode, String msg) {
    }
}
