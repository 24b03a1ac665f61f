/*
 * Chooses a program per frame from the stored player mode: mode 1 draws flat, 2 the inc stage, 3
 * the alt stereo stage, 4 the page stage and 5 the default-resolution stereo program. Any other
 * mode draws nothing.
 */
package com.peldavex.wzplayer.render;

public final class MultiModeRenderer extends BaseRenderer {

    Flat2dProgram flatStage;
    Supper3dlIncRenderer incStage;
    AltStereoRenderer altStage;
    Supper3d2dRenderer pageStage;
    Stereo3dProgram stereoStage;

    @Override
    public final void renderFrame() {
        switch (getPlayerMode()) {
            case 1:
                flatStage.draw();
                break;

            case 2:
                incStage.draw();
                break;

            case 3:
                altStage.draw();
                break;
            case 4:
                pageStage.draw();
                break;
            case 5:
                stereoStage.draw();
                break;
            default:
                break;
        }
    }

    @Override
    public final void initPrograms() {
        flatStage = new Flat2dProgram();
        incStage = new Supper3dlIncRenderer();
        altStage = new AltStereoRenderer();
        pageStage = new Supper3d2dRenderer();
        stereoStage = new Stereo3dProgram();
    }

}
