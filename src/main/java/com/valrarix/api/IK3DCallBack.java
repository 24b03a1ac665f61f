package com.valrarix.api;

/*
 callback invoked once the render geometry has been set up
*/
public interface IK3DCallBack {
    /**
     * Called on the GL thread each time LenticularRenderer.updateGeometry rebuilds the quad.
     */
    void onComplete();
}
