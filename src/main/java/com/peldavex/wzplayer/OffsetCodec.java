/*
 * Unpacks three signed offsets from the big-endian bytes of one int and adds them to a
 * DisplayParams in place. In each of the first three bytes the top bit is the sign. Pitch and
 * slant use the low seven bits scaled by 0.0001, so 0x85 gives -0.0005. The fourth byte is
 * ignored.
 */
package com.peldavex.wzplayer;

import com.peldavex.wzplayer.lib.DisplayParams;

import java.nio.ByteBuffer;

/**
 * 传入的offset值有3个分量：
 * 第1字节为pitch分量，第2字节为slant分量（各乘以0.0001f），
 * 第3字节为ctview分量。
 */
public final class OffsetCodec {

    /**
     * 将offset数字解码后叠加到3D显示参数上。
     * 
     * @param offset   编码后的Offset数字
     * @param param    3D参数
     */
    public static void applyOffsets(int offset, DisplayParams param) {
        if (param != null) {
            float ctviewOffset = 0.0f;
            float slantOffset = 0.0f;
            float pitchOffset = 0.0f;
            float factor = 0.0001f;

            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.putInt(offset);
            buffer.flip();
            byte[] offsets = buffer.array();
            byte pitchBits = (byte) (offsets[0] & 0x7f);
            byte pitchSign = (byte) (offsets[0] & 0x80);

            pitchOffset = (pitchSign != 0) ? -factor * pitchBits : factor * pitchBits;

            byte slantBits = (byte) (offsets[1] & 0x7f);
            byte slantSign = (byte) (offsets[1] & 0x80);
            slantOffset = (slantSign != 0) ? -factor * slantBits : factor * slantBits;

            byte ctviewBits = (byte) (offsets[2] & 0xf8);
            byte ctviewSign = (byte) (offsets[2] & 0x80);
            // Only bits 3 to 6 survive, so the center-view offset is an unscaled multiple of 8
            // between -120 and 120. For example, byte 0x98 has the sign set and bits 0x18, which
            // gives -24.
            ctviewBits = (byte) (ctviewBits & 0x78);
            ctviewOffset = (ctviewSign != 0) ? -ctviewBits : ctviewBits;
            param.ctView += ctviewOffset;
            param.slant += slantOffset;
            param.pitch += pitchOffset;
        }
    }

}
