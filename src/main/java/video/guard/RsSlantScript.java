/*
 * Wraps a RenderScript script. Each setter writes its value into a numbered script global, slots 1
 * to 6, through setVar and keeps a Java copy in the matching field. processAllocation launches
 * kernel slot 1 over an output allocation with no input, so values must be set before that launch
 * for the kernel to see them. The setters are synchronized, so one setter's slot write and field
 * copy never interleave with another setter's.
 */
package video.guard;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

public final class RsSlantScript
        extends ScriptC {

    public final synchronized void setWeightA(float value) {
        setVar(1, value);
        this.weightA = value;
    }

    public final synchronized void setModeSelect(int value) {
        setVar(3, value);
        this.modeSelect = value;
    }

    /**
     * Throws RSRuntimeException for an output whose element is not compatible with the stored U8_4
     * element. The null packer and null launch options mean no extra arguments, and the whole
     * allocation is processed.
     */
    public final void processAllocation(Allocation aout) {
        if (!aout.getType().getElement().isCompatible(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        forEach(1, (Allocation) null, aout, (FieldPacker) null,
                (Script.LaunchOptions) null);
    }

    public final synchronized void setWeightB(float value) {
        setVar(2, value);
        this.weightB = value;
    }

    public final synchronized void setLevelSelect(int value) {
        setVar(4, value);
        this.levelSelect = value;
    }

    public final synchronized void setOffsetA(float value) {
        setVar(5, value);
        this.offsetA = value;
    }

    public final synchronized void setOffsetB(float value) {
        setVar(6, value);
        this.offsetB = value;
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
