package com.peldavex.wzplayer.render;

/**
 * Incremental line-interlace stage of the multi-mode renderer.
 */
final class Supper3dlIncRenderer extends QuadProgram {

    Supper3dlIncRenderer() {
        super("Supper_3dl_inc");
    }
}
