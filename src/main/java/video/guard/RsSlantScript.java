package video.guard;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

/**
 * ScriptC wrapper. Each setter writes a script global by slot index (1 to 6) and mirrors it in a
 * field, so indices must match the script's global order.
 */
public final class RsSlantScript
        extends ScriptC {

    /**
     * Synchronized so that setVar and the mirrored field update together for each instance.
     */
    public final synchronized void setWeightA(float f) {
        setVar(1, f);
        this.weightA = f;
    }

    public final synchronized void setModeSelect(int i) {
        setVar(3, i);
        this.modeSelect = i;
    }

    /**
     * Throws RSRuntimeException unless the output element is compatible with __U8_4. Then runs
     * kernel slot 1 with no input allocation.
     */
    public final void processAllocation(Allocation aout) {
        if (!aout.getType().getElement().isCompatible(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        forEach(1, (Allocation) null, aout, (FieldPacker) null,
                (Script.LaunchOptions) null);
    }

    public final synchronized void setWeightB(float f) {
        setVar(2, f);
        this.weightB = f;
    }

    public final synchronized void setLevelSelect(int i) {
        setVar(4, i);
        this.levelSelect = i;
    }

    public final synchronized void setOffsetA(float f) {
        setVar(5, f);
        this.offsetA = f;
    }

    public final synchronized void setOffsetB(float f) {
        setVar(6, f);
        this.offsetB = f;
    }

    private float weightA;
    private float weightB;
    private int modeSelect;
    private int levelSelect;
    private float offsetA;
    private float offsetB;
    private Element __U8_4;


    protected RsSlantScript() {
        super(0, (RenderScript) null);
    }
}
