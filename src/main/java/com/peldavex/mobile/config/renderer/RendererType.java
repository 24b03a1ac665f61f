package com.peldavex.mobile.config.renderer;

/**
 * Set once the renderer list has been reloaded.
 */
public final class RendererType {
    public static boolean reloaded = false;

    private RendererType() {
    }
}
