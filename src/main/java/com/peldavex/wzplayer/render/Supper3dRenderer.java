package com.peldavex.wzplayer.render;

/**
 * Interlaced stereo stage; views are drawn in the order given to drawDualPass.
 */
final class Supper3dRenderer extends QuadProgram {

    Supper3dRenderer() {
        super("Supper_3d");
    }
}
