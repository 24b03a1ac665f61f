/*
 * Mutable holder for lens parameters and their offsets, passed by reference between
 * ImageController, its listeners and ParamsStore.
 */
package com.galvinor.sdk.image.common;

public class ThreeDParams implements Cloneable
{
    public int portrait;
    public float slant;
    public float pitch;
    public float ctview;
    public float xftw;
    public float offsetSlant;
    public float offsetPitch;
    public float offsetCtview;
    public float scale;
    public float xtalk;
    public float xtalkScale;
    public float offsetScale;
    public int lrMode;
    public String filmId;
    
    public ThreeDParams() {
        super();
    }
    
    @Override
    public String toString() {
        // Shows only slant, pitch, ctview and portrait.
        return "Slant:" + this.slant + " Pitch:" + this.pitch + " mCenterview:" + this.ctview + " mPortrait:" + portrait;
    }
    
    /**
     * super.clone copies each field, so filmId is shared; returns null if cloning throws.
     */
    @Override
    public Object clone() {
        ThreeDParams o =null;
        try{
            o = (ThreeDParams)super.clone();
        }catch(Exception e){
        }
        return o;
    }
}
