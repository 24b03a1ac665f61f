package com.peldavex.wzplayer.lib;

/**
 * An empty interface; ViewBindingImpl is its only shown implementation.
 */
public interface ViewBinding {
}
