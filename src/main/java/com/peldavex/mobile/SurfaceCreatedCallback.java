package com.peldavex.mobile;

/**
 * Told by the 3D renderers (video and image) once their GL surface is created.
 */
public interface SurfaceCreatedCallback {

    void onSurfaceCreated();
}
