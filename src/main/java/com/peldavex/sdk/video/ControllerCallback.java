package com.peldavex.sdk.video;

/**
 * Marker for the controller hook a VideoSurfaceView hands out; it declares no calls.
 */
interface ControllerCallback {
}
