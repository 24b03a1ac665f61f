/*
 * Supplies the starting ThreeDParams for each new ImageController: fixed values for pitch, slant,
 * ctview, xftw, xtalk and xtalkScale, with scale 0 and portrait 0.
 */
package com.galvinor.sdk.image.basic;

import com.galvinor.sdk.image.common.ThreeDParams;

public final class DefaultParams
{
    private ThreeDParams buildDefaults() {
        final ThreeDParams params = new ThreeDParams();
        params.scale = 0.0f;
        params.pitch = 5.567f;
        params.slant = 2.145f;
        params.ctview = 10.0f;
        params.xftw = 0.1357f;
        params.xtalk = 30.0f;
        params.xtalkScale = -2.0f;
        params.portrait = 0;
        return params;
    }
    
    public ThreeDParams createDefault() {
        final ThreeDParams params = this.buildDefaults();
        if (!StorageUtils2.isExternalStorageMounted()) {}
        return params;
    }
}
