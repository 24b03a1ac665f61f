/*
 * Draws every frame with a single SlantedProgram and hands it the stored player mode, which
 * becomes the shader's weave mode.
 */
package com.peldavex.wzplayer.render;

public final class SlantedModeRenderer extends BaseRenderer {


    SlantedProgram slantedProgram;

    @Override
    public final void renderFrame() {
        slantedProgram.draw(getPlayerMode());
    }

    @Override
    public final void initPrograms() {
        slantedProgram = new SlantedProgram();
    }

}
