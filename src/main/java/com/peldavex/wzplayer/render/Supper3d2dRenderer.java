package com.peldavex.wzplayer.render;

/**
 * Shows one view of a 3D source as 2D.
 */
final class Supper3d2dRenderer extends QuadProgram {

    Supper3d2dRenderer() {
        super("Supper_3d2d");
    }
}
