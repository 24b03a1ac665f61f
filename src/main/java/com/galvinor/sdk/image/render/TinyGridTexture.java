package com.galvinor.sdk.image.render;

/**
 * The 2D-Z filter's companion texture slot; the filter's shaders sample the depth map from unit 1
 * themselves, so it holds nothing.
 */
public class TinyGridTexture {
    public TinyGridTexture() {
    }
}
