/*
 * Copies a single field, chosen by type, from a DisplayParams supplied by settings into the owning
 * program's own params. The owner's object is changed in place, so SlantedProgram.draw uploads the
 * new value on its next frame.
 */
package com.peldavex.wzplayer.render;

import android.util.Log;

import com.peldavex.wzplayer.ParameterListener;
import com.peldavex.wzplayer.lib.DisplayParams;

final class OwnerParamsListener implements ParameterListener {

    final GlProgram owner;

    OwnerParamsListener(GlProgram owner) {
        this.owner = owner;
    }

    @Override
    public final void onParameterChanged(int type, DisplayParams params) {
        // Logs every notification, including types the switch then ignores.
        Log.d("IParamsChangedListener", "type:" + type + " " + params);
        // Types 4097 to 4102 map in order to pitch, slant, ctView, xfWidth, xtalk and port
        // (portrait). Any other type is ignored.
        switch (type) {
            case 4097:
                // Only the field named by the type is copied; the other fields of the incoming
                // params leave the owner's values untouched.
                this.owner.params.pitch = params.pitch;
                break;
            case 4098:
                this.owner.params.slant = params.slant;
                break;
            case 4099:
                this.owner.params.ctView = params.ctView;
                break;
            case 4100:
                this.owner.params.xfWidth = params.xfWidth;
                break;
            case 4101:
                this.owner.params.xtalk = params.xtalk;
                break;
            case 4102:
                this.owner.params.port = params.port;
                break;
            default:
                break;
        }
    }
}
