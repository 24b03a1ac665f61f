package com.peldavex.wzplayer.render;

/**
 * Renderer for display type 6: the DefaultRenderer mode table with the line-interlace stage for
 * modes 2 and 3 and the high-resolution 2D-to-3D stage for mode 5.
 */
final class Type6Renderer extends DefaultRenderer {

    @Override
    QuadProgram newStereoPass() {
        return new Supper3dlGlRenderer();
    }

    @Override
    Stereo3dProgram newStereoStage() {
        return new Stereo3dProgram(true);
    }
}
