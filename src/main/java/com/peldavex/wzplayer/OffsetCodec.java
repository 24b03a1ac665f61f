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
            byte b0 = (byte) (offsets[0] & 0x7f);
            byte b0p = (byte) (offsets[0] & 0x80);

            pitchOffset = (b0p != 0) ? -factor * b0 : factor * b0;

            byte b1 = (byte) (offsets[1] & 0x7f);
            byte b1p = (byte) (offsets[1] & 0x80);
            slantOffset = (b1p != 0) ? -factor * b1 : factor * b1;

            byte b2 = (byte) (offsets[2] & 0xf8);
            byte b2p = (byte) (offsets[2] & 0x80);
            b2 = (byte) (b2 & 0x78);
            ctviewOffset = (b2p != 0) ? -b2 : b2;
            param.ctView += ctviewOffset;
            param.slant += slantOffset;
            param.pitch += pitchOffset;
        }
    }

}
