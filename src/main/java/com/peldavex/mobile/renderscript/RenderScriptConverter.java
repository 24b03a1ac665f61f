package com.peldavex.mobile.renderscript;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * Turns an ALPHA_8 depth allocation into an opaque grey ARGB_8888 one: each alpha value becomes
 * the red, green and blue of the output pixel.
 */
public class RenderScriptConverter {
    private final RenderScript rs;

    public RenderScriptConverter(RenderScript rs) {
        this.rs = rs;
    }

    public void convert(Allocation in, Allocation out) {
        byte[] alpha = new byte[in.getType().getCount()];
        in.copyTo(alpha);
        out.copyFromUnchecked(toGrey(alpha));
    }

    /** One opaque grey RGBA pixel (bytes R, G, B, A in memory) per alpha byte. */
    public static byte[] toGrey(byte[] alpha) {
        byte[] rgba = new byte[alpha.length * 4];
        for (int i = 0; i < alpha.length; i++) {
            rgba[i * 4] = alpha[i];
            rgba[i * 4 + 1] = alpha[i];
            rgba[i * 4 + 2] = alpha[i];
            rgba[i * 4 + 3] = (byte) 0xFF;
        }
        return rgba;
    }
}
