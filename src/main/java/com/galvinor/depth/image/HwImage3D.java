/*
 * Parses files with an ordinary JPEG at the front, followed by an EDOF JPEG and then a depth info
 * block, where each of the last two is followed by a four-byte little-endian length and an
 * eight-byte marker. fromBytes and decodeFile keep the whole file in the inherited buffer and call
 * parseHeader, which walks backwards from the end to set the offset and length of each of the
 * three parts. decodeFrame only gives useful results after that succeeds. renderDepthMap decodes
 * and shrinks the depth frame, then runs a ScriptRunner over it to produce an ARGB bitmap.
 */
package com.galvinor.depth.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.util.Log;

import com.galvinor.depth.render.ScriptRunner;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Parse and provider the HW image accessess.
 *
 * The EDOF data
 * --------------------------------------------------
 * | EDOF jpg data | EDOF header len| 'edof' marker |
 * --------------------------------------------------
 *
 * The Depth information data
 * ---------------------------------------------------------------
 * | Depth information data | Depth information length| End marker|
 * ---------------------------------------------------------------
 *
 */
public class HwImage3D extends Image3DBase {

    public static String logTag = "Images3DHW";
    /**
     * Eight-byte marker that must directly follow the EDOF length field.
     */
    static private final byte[] edofMarker = {'e', 'd', 'o', 'f', 0, 0, 0, 0};
    static private final int edofMarkerLength = edofMarker.length;

    static private final byte[] depthMarker = {'D', 'e', 'p', 't', 'h', 'E', 'n', 0};
    static private final int depthMarkerLength = depthMarker.length;

    /**
     * Keeps a reference to the array, so the caller must not change it afterwards.
     */
    private HwImage3D(byte[] fileBytes) {
        buffer = fileBytes;
    }

    /**
     * The output matches the input size in ARGB_8888; the script's result is copied back before
     * both allocations are destroyed, and rs stays owned by the caller.
     */
    private static Bitmap applyScript(Bitmap sptInput, RenderScript rs, ScriptRunner runner)
    {
        Bitmap sptOutput = Bitmap.createBitmap(sptInput.getWidth(),
                                               sptInput.getHeight(),
                                               Bitmap.Config.ARGB_8888);

        // Allocate the RenderScript Allocations for input and ouput
        Allocation allocIn = Allocation.createFromBitmap(rs, sptInput);
        Allocation allocOut = Allocation.createFromBitmap(rs, sptOutput);

        runner.run(allocIn, allocOut);
        allocOut.copyTo(sptOutput);
        allocIn.destroy();
        allocOut.destroy();

        return sptOutput;
    }

    /**
     * Returns null when parseHeader reports any nonzero code.
     */
    public static Image3DBase fromBytes(byte[] fileBytes) {
        HwImage3D img3d = new HwImage3D(fileBytes);
        if (img3d.parseHeader() != 0) {
            img3d = null;
        }
        return img3d;
    }

    public static Image3DBase decodeFile(String path) {
        Image3DBase i3d = null;
        try {
            byte[] bArray = StreamReader.readAll(new FileInputStream(path));
            if (bArray != null) {
                i3d = HwImage3D.fromBytes(bArray);
            }
        }
        catch (Exception e) {
            Log.d(logTag, "unable to decodeFile " + path + ", Exception: " + e);
        }

        return i3d;
    }

    /**
     * Compares the last eight bytes, read as a big-endian long, with a fixed constant; a file
     * shorter than eight bytes makes the seek throw and the result false.
     */
    public static boolean isHwImage3D(String imagePath) {
        boolean isDepth = false;
        Log.d(logTag, "Check the file " + imagePath + " for HW image 3D.");
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(imagePath, "r");

            raf.seek(raf.length() - depthMarkerLength);

            long mark = raf.readLong();
            if (0x4465707468456E00L != mark) {
                Log.d(logTag, "The file is not HW 3D images.");
                return isDepth;
            }
            isDepth = true;

        } catch(Exception e) {
            Log.d(logTag, "The Exception occured: " + e);
        } finally {
            if (null != raf) {
                try {
                    raf.close();
                } catch(IOException e) {
                    Log.e(logTag, "Exception: " + e);
                }
            }
        }

        return isDepth;
    }

    /**
     * Returns 0 on success or a negative code. On success the inherited fields hold the depth info,
     * EDOF JPEG and leading JPEG ranges.
     */
    public int parseHeader() {
        byte[] fileBytes = buffer;

        int len = fileBytes.length;
        // Files of 40 bytes or less are rejected before any offset is computed.
        if (len <= 40) {
            return -1;
        }

        int edofLen;
        int didLen;

        // Depth Map
        // End Maker
        int mapMarkerOffset = len - depthMarkerLength;
        for (int i = 0; i < depthMarkerLength; i++) {
            if (HwImage3D.depthMarker[i] != fileBytes[mapMarkerOffset + i] ) {
                Log.e(logTag, "The depth info data end is not matched.");
                return  -2;
            }
        }

        // The four bytes just before the marker form the depth info length, least significant byte
        // first.
        didLen = ((int)(fileBytes[mapMarkerOffset - 1] & 0xFF)) << 24;
        didLen |= ((int)(fileBytes[mapMarkerOffset - 2] & 0xFF)) << 16;
        didLen |= ((int)(fileBytes[mapMarkerOffset - 3] & 0xFF)) << 8;
        didLen |= ((int)(fileBytes[mapMarkerOffset - 4] & 0xFF));

        // The upper bound leaves room for this trailer and for the EDOF marker and length field in
        // front of the depth data, so the reads below stay inside the array.
        if (didLen < 0 || didLen > len - 12 - edofMarkerLength - 4) {
            Log.e(logTag, "The depth info data length is out of range.");
            return -4;
        }

        // add the 12 bytes marker offet and length field and depth map data offset

        depthInfoLength = didLen;
        // Example: with len 1000 and didLen 100, depthInfoOffset is 888; the length field starts at
        // 988 and the marker at 992.
        depthInfoOffset = len - 12 - depthInfoLength;

        Log.d(logTag, "mDIDOffset: " + depthInfoOffset + ", mDIDLength: " + depthInfoLength);



        // EDOF JPEG
        // End Marker
        int edofMarkerOffset = len - edofMarkerLength - didLen - 12;
        for (int i = 0; i < edofMarkerLength; i++) {
            if (HwImage3D.edofMarker[i] != fileBytes[edofMarkerOffset + i]) {
                Log.e(logTag, "The EDOF jpg end is not matched.");
                return -3;
            }
        }

        edofLen = ((int)(fileBytes[edofMarkerOffset - 1] & 0xFF)) << 24;
        edofLen |= ((int)(fileBytes[edofMarkerOffset - 2] & 0xFF)) << 16;
        edofLen |= ((int)(fileBytes[edofMarkerOffset - 3] & 0xFF)) << 8;
        edofLen |= ((int)(fileBytes[edofMarkerOffset - 4] & 0xFF));

        // Keeping edofLen within edofMarkerOffset - 4 stops edofOffset from going negative.
        if (edofLen < 0 || edofLen > edofMarkerOffset - 4) {
            Log.e(logTag, "The EDOF jpg length is out of range.");
            return -5;
        }

        edofLength = edofLen;

        // add the 12 bytes marker offet and length field and edof offset
        edofOffset = len - 12 - depthInfoLength - 12 - edofLength;

        Log.d(logTag, "mEDOFOffset: " + edofOffset + ", mEDOFLength: " + edofLength);

        // The leading JPEG is everything before the EDOF data, 376 bytes in the example.
        mainOffset = 0;
        mainLength = edofOffset - mainOffset;

        return 0;
    }

    /**
     * The depth bitmap is only converted when it decodes as ALPHA_8, and any other config returns
     * null; a RenderScript context is created and destroyed on each call.
     */
    public Bitmap renderDepthMap(Context context) {
        Bitmap sptBmp = BitmapUtils2.scaleToLimit(decodeFrame(2));

        Bitmap rt = null;

        // RenderScript is a framework for running computationally intensive tasks at high
        // performance on Android.
        RenderScript rs = RenderScript.create(context);

        ScriptRunner runner = new ScriptRunner(rs);
        if (sptBmp.getConfig() == Bitmap.Config.ALPHA_8) {
            rt = HwImage3D.applyScript(sptBmp, rs, runner);
            sptBmp.recycle();
        }
        rs.destroy();

        return rt;
    }

    @Override
    public Bitmap decodeFrame(int channel) {
        Bitmap rt = null;

        switch (channel) {
            case 0:
                // Decoded at full size with no sampling.
                rt = BitmapFactory.decodeByteArray(buffer, mainOffset, mainLength);
                break;
            case 1: {
                // Decode bitmap with inSampleSize set
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(buffer, edofOffset, edofLength, options);

                int ymax = options.outWidth >= options.outHeight? options.outWidth : options.outHeight;
                int sample = 1;
                int step = 1;
                int max = 960;
                // Same power-of-two sampling as BitmapUtils2.decodeSampled, applied to the EDOF
                // range.
                while(ymax/step >= max) {
                    sample = step;
                    step *= 2;
                }

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                rt = BitmapFactory.decodeByteArray(buffer, edofOffset, edofLength, options);
                break;
            }
            case 2: {
                rt = DepthImageDecoder.decode(buffer, depthInfoOffset, depthInfoLength);
                break;
            }
            default:
                break;
        }

        return rt;
    }
}
