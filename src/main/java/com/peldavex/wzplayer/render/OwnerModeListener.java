/*
 * Passes every nonzero value from settings to OffsetCodec.applyOffsets together with the owning
 * program's params; zero is ignored.
 */
package com.peldavex.wzplayer.render;

import com.peldavex.wzplayer.OffsetCodec;
import com.peldavex.wzplayer.ValueListener;

final class OwnerModeListener implements ValueListener {

    final GlProgram owner;

    OwnerModeListener(GlProgram owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChanged(int value) {
        if (value != 0) {
            OffsetCodec.applyOffsets(value, this.owner.params);
        }
    }
}
