package com.peldavex.wzplayer.render;

/**
 * Alternating line-interlace stage of the depth renderer.
 */
final class Supper3dlAltRenderer extends QuadProgram {

    Supper3dlAltRenderer() {
        super("Supper_3dl_alt");
    }
}
