/*
 * Forwards each nonzero mode code to DeltaDecoder.applyPackedDelta along with the owning
 * renderer's portraitParams; a code of 0 is ignored.
 */
package video.guard;

final class ModeChangeListener implements ModeListener {
    ModeChangeListener(BaseRenderer renderer) {
        this.owner = renderer;
    }

    @Override
    public final void onModeChanged(int modeCode) {
        if (modeCode != 0) {
            DeltaDecoder.applyPackedDelta(modeCode, owner.portraitParams);
        }
    }

    final BaseRenderer owner;
}
