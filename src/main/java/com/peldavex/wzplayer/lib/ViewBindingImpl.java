package com.peldavex.wzplayer.lib;

/**
 * Holds a reference to one VideoSurfaceView and adds no behaviour.
 */
final class ViewBindingImpl implements ViewBinding {

    final VideoSurfaceView view;

    ViewBindingImpl(VideoSurfaceView view) {
        this.view = view;
    }
}
