package com.galvinor.depth.render;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import com.peldavex.mobile.renderscript.RenderScriptConverter;

/**
 * Runs the depth conversion over an allocation: an ALPHA_8 depth map becomes an opaque grey
 * ARGB_8888 picture.
 */
public class ScriptRunner {
    private final RenderScriptConverter converter;

    public ScriptRunner(RenderScript rs) {
        converter = new RenderScriptConverter(rs);
    }

    public void run(Allocation in, Allocation out) {
        converter.convert(in, out);
    }
}
