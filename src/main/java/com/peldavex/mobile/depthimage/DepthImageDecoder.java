/*
 * Decodes a record made of a 64-byte header followed by one byte per pixel into an 8-bit
 * single-channel Android Bitmap. Multi-byte header values are little-endian. decodeByteArray is
 * the entry point: it checks the buffer range, fills the header fields of a new decoder, and then
 * calls decodeData. decodeData copies the width×height pixel bytes that follow the header, scales
 * them toward the header's output size divided by a power-of-two factor, and turns the result by
 * the header's quarter-turn count. Bad dimensions or too few pixel bytes give null, and a range
 * outside the array throws ArrayIndexOutOfBoundsException.
 */
package com.peldavex.mobile.depthimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * A Depth-Image decoding utility.
 */
public final class DepthImageDecoder {
    /**
     * the TAG of Depth image.
     */
    public static String logTag = "DualCameraDepthImage";
    /**
     * Depth levels of the dual camera.
     */
    public static final float[] depthLevels = {70, 400, 1000, 2000, 4000, 6000};
    public static final int[] levelOffsets = {0, 66, 126, 176, 226, 251};
    public static final float[] levelScales = {5.0f, 10.0f, 20.0f, 40.0f, 80.0f, 100.0f};

    /**
     * decodeByteArray fills these from header bytes 0–3, taking the low and high four bits of each
     * byte, so every value is 0..15. rotation is the low half of byte 3, and decodeData uses it as
     * a count of quarter turns.
     */
    byte nibbleLow0, nibbleHigh0, nibbleLow1, nibbleHigh1, nibbleLow2, nibbleHigh2, rotation, nibbleHigh3;
    /**
     * Header bytes 4–11, copied raw.
     */
    byte[] calibration = new byte[8];
    /**
     * Unsigned 16-bit header values held in signed shorts, so a stored value above 32767 reads as
     * negative. decodeData rejects such a depthWidth or depthHeight through its <= 0 check.
     */
    short depthWidth, depthHeight, outWidth, outHeight, auxWidth, auxHeight;
    /**
     * Four 16-bit values from header bytes 16–23.
     */
    short[] depthRanges = new short[4];
    /**
     * 32-bit values from header bytes 32–47 (paramA..paramD) and 56–59 (flags).
     */
    int paramA, paramB, paramC, paramD, flags;
    final int typeRaw = 0, typeGray = 1, typeRgb = 2, typeDepth = 3;
    /**
     * Raw header bytes 48–52, 53–55 and 61–63; reserved holds byte 60.
     */
    byte[] dataBlock = new byte[5], metaBlock = new byte[3], trailer = new byte[3];
    byte reserved;

    /**
     * The caller's array is kept by reference. offset and length bound the whole record, header
     * included.
     */
    private final byte[] buffer;
    private final int offset;
    private final int length;

    private DepthImageDecoder(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Needs the header fields already set by decodeByteArray. The pixel bytes start 64 bytes past
     * offset.
     */
    private Bitmap decodeData() {
        Log.d(DepthImageDecoder.logTag, "start decodeData");
        byte[] buf = buffer;
        // start skips the header and end is the byte count left for pixels, so start + end still
        // equals offset + length for the range check.
        int start = offset + 64;
        int end = length - 64;

        // (start | end) < 0 catches a negative value in either one, because a negative int has its
        // sign bit set.
        if ((start | end) < 0 || buf.length < end + start) {
            throw new ArrayIndexOutOfBoundsException();
        }

        if (depthWidth <= 0 || depthHeight <= 0) {
            Log.d(DepthImageDecoder.logTag, "Invalid depthWidth (" + depthWidth + ") or depthHeight (" +
                    depthHeight + ")");
            return null;
        }

        // Pixels are one byte each, row after row, so a 160×120 map needs 19200 bytes after the
        // header; any extra trailing bytes are ignored. The product of two positive shorts always
        // fits in an int.
        if (depthWidth * depthHeight > end) {
            Log.d(DepthImageDecoder.logTag, "The length (" + end + ") is not match the depthWidth (" +
                    depthWidth + ") and depthHeight (" + depthHeight + ")");
            return null;
        } else {
            int length = depthWidth * depthHeight;
            Log.d(DepthImageDecoder.logTag, "the start allocation");
            ByteBuffer byteBuffer = ByteBuffer.allocate(length);
            byteBuffer.put(buf, start, length);
            // put leaves the position at the end, so rewind is needed for copyPixelsFromBuffer to
            // read from the first pixel.
            byteBuffer.rewind();
            Log.d(DepthImageDecoder.logTag, "the end allocation");

            // ALPHA_8 uses one byte per pixel, matching the raw layout.
            Bitmap out = Bitmap.createBitmap(depthWidth, depthHeight, Bitmap.Config.ALPHA_8);
            out.copyPixelsFromBuffer(byteBuffer);

            // rescale the depth
            Matrix matrix = new Matrix();
            short largerSide = outWidth > this.outHeight ? outWidth : this.outHeight;
            // scale stays 1 when largerSide is already below BitmapUtils2.maxDimension. If that
            // limit were 1000, largerSide 4000 passes factors 1, 2 and 4 and stops at 8, giving
            // scale 4.
            int scale = 1;
            // largest power of two that keeps largerSide / scale at or above maxDimension
            for (int factor = 1; largerSide / factor >= BitmapUtils2.maxDimension; factor *= 2) scale = factor;
            // Output and map differ in orientation, so each output side is divided by the other
            // map side and the quarter turn swaps them back. Example: depth 160×120 and output
            // 3000×4000 with scale 1 give factors 25 and 25, a 4000×3000 map that an odd number of
            // quarter turns makes 3000×4000. Equal output sides take the other branch.
            if ((outWidth > this.outHeight && depthWidth < depthHeight) || (outWidth < this.outHeight && depthWidth > depthHeight)) {
                matrix.setScale((float) outWidth / depthHeight / scale, (float) this.outHeight / depthWidth / scale);
                matrix.postRotate(rotation * -90.0f);
                // Scaling runs before rotation, so each factor applies to the unrotated axes.
                // createBitmap sizes the result to the transformed bounds, so no translation is
                // needed.
                out = Bitmap.createBitmap(out, 0, 0, out.getWidth(), out.getHeight(), matrix, true);
                android.util.Log.d("WZ2D", "rotate.");
            } else {
                // Same orientation, so the axes scale directly. Example: depth 120×160 and output
                // 3000×4000 with scale 2 give 12.5 both ways, a 1500×2000 map.
                matrix.setScale((float) outWidth / depthWidth / scale, (float) this.outHeight / depthHeight / scale);
                matrix.postRotate(rotation * -90.0f);
                out = Bitmap.createBitmap(out, 0, 0, out.getWidth(), out.getHeight(), matrix, true);
            }
            Log.d(DepthImageDecoder.logTag, "end decodeData");
            return out;
        }
    }

    /**
     * Parses the header at data[offset..offset+63] into a new decoder and returns decodeData's
     * bitmap. It returns null when the dimensions are invalid or too few pixel bytes follow.
     */
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        Log.d(DepthImageDecoder.logTag, "decodeByteArray Header: ");
        // read bytes into object
        DepthImageDecoder decoder = new DepthImageDecoder(data, offset, length);

        byte[] buf = decoder.buffer;
        int start = decoder.offset;
        int end = decoder.length;

        // Keeps offset+length within data. Together with the next check, which guarantees at least
        // 64 bytes, every header read below stays in range.
        if ((start | end) < 0 || buf.length < end + start) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (end < 64) {
            throw new ArrayIndexOutOfBoundsException();
        }

        decoder.nibbleLow0 = (byte) (buf[start + 0] & 0x0f);
        // Masking with 0xf0 before the shift keeps the result in 0..15; shifting the sign-extended
        // byte alone would make the high half of bytes 0x80–0xFF negative.
        decoder.nibbleHigh0 = (byte) ((buf[start + 0] & 0xf0) >> 4);

        decoder.nibbleLow1 = (byte) (buf[start + 1] & 0x0f);
        decoder.nibbleHigh1 = (byte) ((buf[start + 1] & 0xf0) >> 4);

        decoder.nibbleLow2 = (byte) (buf[start + 2] & 0x0f);
        decoder.nibbleHigh2 = (byte) ((buf[start + 2] & 0xf0) >> 4);

        decoder.rotation = (byte) (buf[start + 3] & 0x0f);
        decoder.nibbleHigh3 = (byte) ((buf[start + 3] & 0xf0) >> 4);

        for (int i = 0; i < 8; ++i) {
            decoder.calibration[i] = buf[start + 4 + i];
        }

        // Low byte first: bytes 0x40, 0x01 give 320.
        decoder.depthWidth = (short) ((buf[start + 12] & 0xff) |
                ((buf[start + 13] & 0xff) << 8));
        decoder.depthHeight = (short) ((buf[start + 14] & 0xff) |
                ((buf[start + 15] & 0xff) << 8));

        decoder.depthRanges[0] = (short) ((buf[start + 16] & 0xff) |
                ((buf[start + 17] & 0xff) << 8));
        decoder.depthRanges[1] = (short) ((buf[start + 18] & 0xff) |
                ((buf[start + 19] & 0xff) << 8));
        decoder.depthRanges[2] = (short) ((buf[start + 20] & 0xff) |
                ((buf[start + 21] & 0xff) << 8));
        decoder.depthRanges[3] = (short) ((buf[start + 22] & 0xff) |
                ((buf[start + 23] & 0xff) << 8));

        decoder.outWidth = (short) ((buf[start + 24] & 0xff) |
                ((buf[start + 25] & 0xff) << 8));
        decoder.outHeight = (short) ((buf[start + 26] & 0xff) |
                ((buf[start + 27] & 0xff) << 8));
        decoder.auxWidth = (short) ((buf[start + 28] & 0xff) |
                ((buf[start + 29] & 0xff) << 8));
        decoder.auxHeight = (short) ((buf[start + 30] & 0xff) |
                ((buf[start + 31] & 0xff) << 8));

        // The top byte's shift reaches the sign bit, so stored values of 2^31 and above come out
        // negative.
        decoder.paramA = (buf[start + 32] & 0xff) |
                ((buf[start + 33] & 0xff) << 8) |
                ((buf[start + 34] & 0xff) << 16) |
                ((buf[start + 35] & 0xff) << 24);
        decoder.paramB = (buf[start + 36] & 0xff) |
                ((buf[start + 37] & 0xff) << 8) |
                ((buf[start + 38] & 0xff) << 16) |
                ((buf[start + 39] & 0xff) << 24);
        decoder.paramC = (buf[start + 40] & 0xff) |
                ((buf[start + 41] & 0xff) << 8) |
                ((buf[start + 42] & 0xff) << 16) |
                ((buf[start + 43] & 0xff) << 24);
        decoder.paramD = (buf[start + 44] & 0xff) |
                ((buf[start + 45] & 0xff) << 8) |
                ((buf[start + 46] & 0xff) << 16) |
                ((buf[start + 47] & 0xff) << 24);

        for (int i = 0; i < 5; ++i) {
            decoder.dataBlock[i] = buf[start + 48 + i];
        }

        for (int i = 0; i < 3; ++i) {
            decoder.metaBlock[i] = buf[start + 53 + i];
        }

        decoder.flags = (buf[start + 56] & 0xff) |
                ((buf[start + 57] & 0xff) << 8) |
                ((buf[start + 58] & 0xff) << 16) |
                ((buf[start + 59] & 0xff) << 24);

        decoder.reserved = buf[start + 60];

        for (int i = 0; i < 3; ++i) {
            decoder.trailer[i] = buf[start + 61 + i];
        }
        Log.d(DepthImageDecoder.logTag, "decodeByteArray Data: ");
        return decoder.decodeData();
    }

}
