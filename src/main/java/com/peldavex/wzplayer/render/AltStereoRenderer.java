package com.peldavex.wzplayer.render;

/**
 * Stereo stage of the multi-mode renderer with the views swapped (mode 3).
 */
final class AltStereoRenderer extends QuadProgram {

    AltStereoRenderer() {
        super("Supper_3dl_alt2");
    }
}
