/*
 * Unpacks one 32-bit value into three signed adjustments and adds them to the pitch, slant and
 * ctView fields of a ConfigParams. A null ConfigParams leaves everything unchanged.
 */
package video.guard;

import com.peldavex.sdk.video.ConfigParams;

import java.nio.ByteBuffer;

/**
 * DeltaDecoder
 */
public final class DeltaDecoder {
    public static void applyPackedDelta(int delta, ConfigParams params) {
        if (params != null) {
            // ByteBuffer defaults to big-endian, so bytes[0] is the most significant byte of delta
            // and bytes[3] is never read.
            ByteBuffer b = ByteBuffer.allocate(4);
            b.putInt(delta);
            b.flip();
            byte[] bytes = b.array();
            float deltaPitch = 0.0001f;
            // The low 7 bits give the size in steps of 0.0001 and the top bit gives the sign. For
            // example, byte 0x85 gives -0.0005.
            deltaPitch *= (bytes[0] & 0x7F);
            deltaPitch *= ((bytes[0] & 0x80) != 0 ? -1 : 1);
            float deltaSlant = 0.0001f;
            deltaSlant *= (bytes[1] & 0x7F);
            deltaSlant *= ((bytes[1] & 0x80) != 0 ? -1 : 1);
            // Keeps only bits 3 to 6 of the third byte, giving 0 to 120 in steps of 8. For
            // example, 0x9A gives 0x18 = 24, which the sign bit then makes -24.
            int deltaCtView = (byte) (((byte) (bytes[2] & 0xF8)) & 0x78);
            deltaCtView *= ((bytes[2] & 0x80) != 0 ? -1 : 1);
            params.ctView += deltaCtView;
            params.slant += deltaSlant;
            params.pitch += deltaPitch;
        }
    }
}
