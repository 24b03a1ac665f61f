/*
 * Chooses a program per frame from the stored player mode: mode 1 draws flat, modes 2 and 3 call
 * the swap stage's drawDualPass with its arguments swapped, mode 4 draws the page stage and mode 5
 * the default-resolution stereo program. Any other mode draws nothing.
 */
package com.peldavex.wzplayer.render;

public final class ViewRenderer extends BaseRenderer {

    Flat2dProgram flatStage;
    Supper3d2dRenderer pageStage;
    Supper3dlGlRenderer swapStage;
    Stereo3dProgram stereoStage;

    @Override
    public final void renderFrame() {
        switch (getPlayerMode()) {
            case 1:
                flatStage.draw();
                break;

            case 2:
                swapStage.drawDualPass(0, 1);
                break;

            case 3:
                swapStage.drawDualPass(1, 0);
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
        swapStage = new Supper3dlGlRenderer();
        pageStage = new Supper3d2dRenderer();
        // The false flag selects the Supper_2d3d shader pair, the same as the no-argument
        // constructor.
        stereoStage = new Stereo3dProgram(false);
    }


}
