package com.peldavex.wzplayer.render;

/**
 * Line-interlace stage of the view renderer.
 */
final class Supper3dlGlRenderer extends QuadProgram {

    Supper3dlGlRenderer() {
        super("Supper_3dl_gl");
    }
}
