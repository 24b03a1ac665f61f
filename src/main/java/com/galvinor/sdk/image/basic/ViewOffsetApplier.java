package com.galvinor.sdk.image.basic;

import com.galvinor.sdk.image.common.ThreeDParams;

import java.nio.ByteBuffer;

public final class ViewOffsetApplier
{
    // Unpacks pitch, slant and center-view offsets from the bytes of a packed int and adds them to the params.
    public static void applyOffset(final int value, final ThreeDParams params) {
        if (params != null) {
            // Null params leave nothing changed. Byte 0 (most significant) feeds pitch, byte 1
            // slant, byte 2 masked with 0x78 ctview; byte 3 is ignored. Bit 7 of each byte is the
            // sign (0x85 gives -5). E.g. 0x05030800 adds 0.0005, 0.0003 and 8.
            final ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.putInt(value);
            buffer.flip();
            final byte[] bytes = buffer.array();
            int x = bytes[0] & 0x7F;
            float xValue = 0.0001f;
            if ((bytes[0] & 0x80) != 0) {
                xValue *= -1.0f;
            }
            xValue = (float)x * xValue;
            x = (bytes[1] & 0x7F);
            float ySign = 0.0001f;
            if ((bytes[1] & 0x80) != 0) {
                ySign *= -1.0f;
            }
            float yValue = (float)x * ySign;
            final float zf = (float)(byte)(bytes[2] & 0x78);
            float zValue;
            if ((bytes[2] & 0x80) != 0) {
                zValue = -1.0f*zf;
            }else{
                zValue=zf;
            }
            params.ctview += zValue;
            params.slant += yValue;
            params.pitch += xValue;
        }
    }
}
