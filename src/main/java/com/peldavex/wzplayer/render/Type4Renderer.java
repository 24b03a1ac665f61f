package com.peldavex.wzplayer.render;

/**
 * Renderer for display type 4: the DefaultRenderer mode table with the incremental
 * line-interlace stage for modes 2 and 3.
 */
final class Type4Renderer extends DefaultRenderer {

    @Override
    QuadProgram newStereoPass() {
        return new Supper3dlIncRenderer();
    }
}
