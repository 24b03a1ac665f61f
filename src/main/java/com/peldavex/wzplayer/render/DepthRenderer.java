/*
 * Chooses one of four programs each frame from the stored player mode: mode 1 draws flat, modes 2
 * and 3 call the same depth stage with its two arguments swapped, mode 4 draws the page stage, and
 * mode 5 draws the high-resolution stereo program. Any other mode draws nothing.
 */
package com.peldavex.wzplayer.render;

public final class DepthRenderer extends BaseRenderer {

    Supper3dlAltRenderer depthStage;
    Flat2dProgram flatStage;
    Supper3d2dRenderer pageStage;
    Stereo3dProgram stereoStage;

    @Override
    public final void renderFrame() {
        switch (getPlayerMode()) {
            case 1:
                flatStage.draw();
                break;

            case 2:
                depthStage.drawDualPass(0, 1);
                break;

            case 3:
                depthStage.drawDualPass(1, 0);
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

    /**
     * Called from onSurfaceCreated on the GL thread. The true flag selects the Supper_2d3d1024
     * shader pair.
     */
    public final void initPrograms() {
        flatStage = new Flat2dProgram();
        depthStage = new Supper3dlAltRenderer();
        pageStage = new Supper3d2dRenderer();
        stereoStage = new Stereo3dProgram(true);
    }

}
