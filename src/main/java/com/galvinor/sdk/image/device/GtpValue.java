/*
 * Holds one parsed reading from GtpValueReader, with code keeping the raw eight hex characters it
 * came from.
 */
package com.galvinor.sdk.image.device;

public class GtpValue
{
    public float pitch;
    public float slant;
    public float centView;
    public String code;
    
    public GtpValue() {
        super();
    }
    
    @Override
    public String toString() {
        return "pitch:" + this.pitch + " slant:" + this.slant + " centview:" + this.centView + " " + this.code;
    }
}
