package com.peldavex.image.render;

import com.peldavex.wzplayer.ParameterListener;
import com.peldavex.wzplayer.lib.DisplayParams;

final class OwnerParamListener implements ParameterListener {
    final SlantRenderer owner;

    OwnerParamListener(SlantRenderer scene) {
        this.owner = scene;
    }

    /**
     * Copies exactly one field from data, chosen by paramId: 4097 pitch, 4098 slant, 4099
     * ctView, 4100 xfWidth, 4101 xtalk, 4102 port. Other ids are ignored. The renderer
     * picks up the value on its next frame.
     */
    @Override
    public final void onParameterChanged(int paramId, DisplayParams data) {
        switch (paramId) {
            case 4097:
                this.owner.params.pitch = data.pitch;
                return;
            case 4098:
                this.owner.params.slant = data.slant;
                return;
            case 4099:
                this.owner.params.ctView = data.ctView;
                return;
            case 4100:
                this.owner.params.xfWidth = data.xfWidth;
                return;
            case 4101:
                this.owner.params.xtalk = data.xtalk;
                return;
            case 4102:
                this.owner.params.port = data.port;
                return;
            default:
                return;
        }
    }
}
