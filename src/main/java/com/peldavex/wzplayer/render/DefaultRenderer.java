package com.peldavex.wzplayer.render;

/**
 * Renderer for display types 1 and 3 and any unknown type: mode 1 flat, modes 2 and 3 the
 * interlaced stereo stage with the views in or against source order, 4 one view as 2D, 5 2D-to-3D.
 * Type4Renderer and Type6Renderer keep this mode table and swap in their own stages.
 */
class DefaultRenderer extends BaseRenderer {

    Flat2dProgram flatStage;
    QuadProgram stereoPass;
    Supper3d2dRenderer pageStage;
    Stereo3dProgram stereoStage;

    /** The interlaced stereo stage of modes 2 and 3. */
    QuadProgram newStereoPass() {
        return new Supper3dRenderer();
    }

    /** The 2D-to-3D stage of mode 5. */
    Stereo3dProgram newStereoStage() {
        return new Stereo3dProgram();
    }

    @Override
    public final void renderFrame() {
        switch (getPlayerMode()) {
            case 1:
                flatStage.draw();
                break;
            case 2:
                stereoPass.drawDualPass(0, 1);
                break;
            case 3:
                stereoPass.drawDualPass(1, 0);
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
        stereoPass = newStereoPass();
        pageStage = new Supper3d2dRenderer();
        stereoStage = newStereoStage();
    }
}
