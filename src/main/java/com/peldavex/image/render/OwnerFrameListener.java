/*
 * Hands each nonzero value, with the SlantRenderer's params, to OffsetCodec.applyOffsets; a value
 * of zero is ignored.
 */
package com.peldavex.image.render;

import com.peldavex.wzplayer.OffsetCodec;
import com.peldavex.wzplayer.ValueListener;

final class OwnerFrameListener implements ValueListener {
    final SlantRenderer owner;

    OwnerFrameListener(SlantRenderer slantRenderer) {
        this.owner = slantRenderer;
    }

    @Override
    public final void onValueChanged(int rawValue) {
        if (rawValue != 0) {
            OffsetCodec.applyOffsets(rawValue, this.owner.params);
        }
    }
}
