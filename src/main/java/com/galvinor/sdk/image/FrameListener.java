package com.galvinor.sdk.image;

/**
 * Told when the image renderers have set up their textures for a new picture.
 */
public interface FrameListener {
    void onFrame();
}
