/*
 * Keeps a renderer's portraitParams in step with the SDK. Each callback copies exactly one field
 * from the supplied config into the owner's parameters.
 */
package video.guard;

import com.peldavex.sdk.video.ConfigParams;

final class PortraitParamListener implements ParamsListener {
    final BaseRenderer owner;

    PortraitParamListener(BaseRenderer renderer) {
        this.owner = renderer;
    }

    // Copies the parameter identified by paramId into the renderer's parameters.
    @Override
    public final void onParamsChanged(int paramId, ConfigParams config) {
        // IDs 4097 to 4105 map in order to pitch, slant, ctView, vod, xTalk, mode, cameraX,
        // cameraY and port. Any other ID is ignored. For example, 4098 copies only slant and
        // leaves pitch as it was. The owner's portraitParams must be non-null, which BaseRenderer
        // ensures only for slanted weaves or the SK9 source.
        switch (paramId) {
            case 4097: {
                owner.portraitParams.pitch = config.pitch;
                break;
            }
            case 4098: {
                owner.portraitParams.slant = config.slant;
                break;
            }
            case 4099: {
                owner.portraitParams.ctView = config.ctView;
                break;
            }
            case 4100: {
                owner.portraitParams.vod = config.vod;
                break;
            }
            case 4101: {
                owner.portraitParams.xTalk = config.xTalk;
                break;
            }
            case 4102: {
                owner.portraitParams.mode = config.mode;
                break;
            }
            case 4103: {
                owner.portraitParams.cameraX = config.cameraX;
                break;
            }
            case 4104: {
                owner.portraitParams.cameraY = config.cameraY;
                break;
            }
            case 4105: {
                owner.portraitParams.port = config.port;
                break;
            }
        }
    }
}
