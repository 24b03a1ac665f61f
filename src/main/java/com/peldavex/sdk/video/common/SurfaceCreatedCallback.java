package com.peldavex.sdk.video.common;

/**
 * Told by the video renderer when its GL surface and SurfaceTexture are ready, or why not.
 */
public interface SurfaceCreatedCallback {

    void onSurfaceCreated();

    void onSurfaceError(int errorCode, String msg);
}
