/*
 * Reads a calibration value by running cat on a proc file and parsing its first eight characters
 * as four signed hex bytes into a GtpValue.
 */
package com.galvinor.sdk.image.device;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GtpValueReader
{
    // Two hex digits as sign-magnitude: bit 7 is the sign, bits 0-6 the value.
    private static int parseHexSigned(final String s) {
        int raw=Integer.parseInt(s,16);
        int x=raw&0x7F;
        if((raw&0x80)==0x80){
            x=-x;
        }
        return x;
    }
    
    /**
     * Returns null when the output is shorter than 8 bytes; IOException from exec or reading, and
     * NumberFormatException from non-hex text, reach the caller.
     */
    public static GtpValue read() throws IOException {
        InputStream in = null;
        byte[] rb = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/gtp_3d_value");
            in = process.getInputStream();
            if (in != null) {
                in = new BufferedInputStream(in);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                final byte[] bs = new byte[8];
                int l;
                while ((l = in.read(bs)) != -1) {
                    buffer.write(bs, 0, l);
                }
                rb = buffer.toByteArray();
                in.close();
            }
        }
        finally {
            if (in != null) {
                in.close();
            }
            if (process != null) {
                process.getErrorStream().close();
                process.destroy();
            }
        }
        GtpValue value = null;
        if (rb != null && rb.length >= 8) {
            String hex = new String(rb, 0, 8);
            value = new GtpValue();
            value.code = hex;
            // Pairs 1 and 2 scale by 1e-4 and pair 3 by 1; pair 4 is kept only in code. E.g.
            // "05830800" gives pitch 0.0005, slant -0.0003, centView 8.
            value.pitch = parseHexSigned(hex.substring(0, 2))*1e-4f;
            value.slant =parseHexSigned(hex.substring(2, 4))*1e-4f;
            value.centView = parseHexSigned(hex.substring(4, 6))*1f;
        }
        return value;
    }
}
