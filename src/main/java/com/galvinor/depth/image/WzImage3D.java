/*
 * Parses files that end in an eight-byte marker preceded by a length trailer, with the depth image
 * stored just before that trailer and the color JPEG filling the file from byte 0. parseHeader
 * tells an older layout with a single four-byte length from a versioned one with a version byte
 * and a separate four-byte length. For version 2 it also trims APP1 segments off the end of the
 * depth data. loadFromFile reads the whole file and rejects it when parsing fails; decodeFrame
 * then decodes either the color image with sampling or the depth image as stored.
 */
package com.galvinor.depth.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WzImage3D extends Image3DBase {

    public static String logTag = "Images3DWZ";
    static private final byte[] wzMarker = {'D', 'e', 'p', 't', 'h', 'W', 'Z', 0};
    static private final int wzMarkerLength = wzMarker.length;

    private WzImage3D(byte[] imageBytes) {
        buffer = imageBytes;
    }

    /**
     * Returns null when the file is missing, empty or fails parseHeader.
     */
    public static Image3DBase loadFromFile(String path) {
        WzImage3D parsed3d = null;
        byte[] fBytes = null;

        try {
            fBytes = StreamReader.readAll(new FileInputStream(path));
        } catch(FileNotFoundException e) {
            Log.e(logTag, "the file " + path + ", cannot file. Exception:" + e);
        }

        if (fBytes == null || fBytes.length == 0) {
            return null;
        }

        parsed3d = new WzImage3D(fBytes);
        if (parsed3d.parseHeader() != 0) {
            parsed3d = null;
        }

        return parsed3d;

    }

    /**
     * Reads the last eight bytes as a big-endian long and compares them with a fixed constant;
     * shorter files fail the seek and give false.
     */
    public static boolean isWzImage3D(String imagePath) {
        boolean isDepth = false;
        Log.d(logTag, "Check the file " + imagePath + " for WZ image 3D.");
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(imagePath, "r");

            raf.seek(raf.length() - wzMarkerLength);

            long mark = raf.readLong();
            if (0x4465707468575A00L != mark) {
                Log.d(logTag, "The file is not WZ 3D images.");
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
     * Filled by parseHeader from the four bytes before the marker: the byte right next to it, and
     * the 24-bit value in the three bytes before that.
     */
    private int mWzVersion = 0;
    private int mDeprecWzLength = 0;

    public int parseHeader() {
        byte[] fileBytes = buffer;

        int len = fileBytes.length;
        if (len <= 40) {
            return -1;
        }

        // Depth Map
        // End Maker
        int mapMarkerOffset = len - wzMarkerLength;
        for (int i = 0; i < wzMarkerLength; i++) {
            if (WzImage3D.wzMarker[i] != fileBytes[mapMarkerOffset + i] ) {
                Log.e(logTag, "The depth info data end is not matched.");
                return  -2;
            }
        }

        mWzVersion = ((int)(fileBytes[mapMarkerOffset - 1] & 0xFF));
        mDeprecWzLength = ((int)(fileBytes[mapMarkerOffset - 2] & 0xFF)) << 16;
        mDeprecWzLength |= ((int)(fileBytes[mapMarkerOffset - 3] & 0xFF)) << 8;
        mDeprecWzLength |= ((int)(fileBytes[mapMarkerOffset - 4] & 0xFF));

        // A zero 24-bit field marks the versioned layout; otherwise the four bytes are one
        // little-endian length whose top byte is the version byte.
        if (mDeprecWzLength == 0) {
            Log.d(logTag, "This is the version." + mWzVersion);

            // In the versioned layout, the next four bytes back hold the depth length, least
            // significant byte first.
            depthInfoLength = ((int)(fileBytes[mapMarkerOffset - 5] & 0xFF)) << 24;
            depthInfoLength |= ((int)(fileBytes[mapMarkerOffset - 6] & 0xFF)) << 16;
            depthInfoLength |= ((int)(fileBytes[mapMarkerOffset - 7] & 0xFF)) << 8;
            depthInfoLength |= ((int)(fileBytes[mapMarkerOffset - 8] & 0xFF));

            if (depthInfoLength < 0 || depthInfoLength > len - 16) {
                Log.e(logTag, "The depth info data length is out of range.");
                return -3;
            }

        	// Example: with len 2000 and depthInfoLength 300, depthInfoOffset is 1684, so the depth
        	// data spans bytes 1684 to 1983.
        	depthInfoOffset = len - 16 - depthInfoLength;

            if (mWzVersion == 2) {
                // strip the APP1 segments placed in front of the length field
	            int end = mapMarkerOffset - 9;
	            int o = 0;
	            int v = 0;
                // Example: with len 2000, end is 1983; 0xFF at 1983 and 0xE1 at 1982 move o to 2,
                // a length of 16 read from 1981 and 1980 moves it to 18, and the next check is at
                // 1965.
                while(o + 3 <= end && (fileBytes[end - o] & 0xFF) == 0xFF && (fileBytes[end - o - 1] & 0xFF) == 0xE1) {
                    o += 2;
                    v = ((int)(fileBytes[end - o ] & 0xFF)) << 8;
                    v |= ((int)(fileBytes[end - o - 1] & 0xFF));
                    o += v;
                }

                // depthInfoOffset is unchanged, so only the tail of the depth data is dropped.
                depthInfoLength -= o;
                // With one 18-byte segment, the 300-byte depth data shrinks to 282.
                if (depthInfoLength < 0) {
                    Log.e(logTag, "The depth info data length is out of range.");
                    return -3;
                }
            }
        	
        } else {
        	Log.d(logTag, "This may be old no version.");

            // Example: a version byte of 0x01 and a 24-bit field of 300 give a length of 16777516,
            // which the bound check below rejects unless the file is that large.
            depthInfoLength = mWzVersion << 24;
            depthInfoLength |= mDeprecWzLength;

            if (depthInfoLength < 0 || depthInfoLength > len - 12) {
                Log.e(logTag, "The depth info data length is out of range.");
                return -3;
            }

            // Example: with len 2000 and length 300, depthInfoOffset is 1688.
            depthInfoOffset = len - 12 - depthInfoLength;
        }

        Log.d(logTag, "mDIDOffset: " + depthInfoOffset + ", mDIDLength: " + depthInfoLength);

        // The color JPEG runs from byte 0 to the depth data. mainLength and edofLength hold its
        // length, while mainOffset and edofOffset hold its start of 0.
        mainOffset = 0;
        mainLength = depthInfoOffset;

        edofOffset = 0;
        edofLength = depthInfoOffset;

        return 0;
    }

    @Override
    public Bitmap decodeFrame(int channel) {
        Bitmap bmp = null;

        // Decode bitmap with inSampleSize set
        BitmapFactory.Options options = null;
        switch (channel) {
            // Channels 0 and 1 both decode the color JPEG range, with the same power-of-two
            // sampling as BitmapUtils2.decodeSampled.
            case 0:
            case 1:
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(buffer, edofOffset, edofLength, options);

                int ymax = options.outWidth >= options.outHeight? options.outWidth : options.outHeight;
                int sample = 1;
                int step = 1;
                int max = 960;
                while(ymax/step >= max) {
                    sample = step;
                    step *= 2;
                }

                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;

                bmp = BitmapFactory.decodeByteArray(buffer, edofOffset, edofLength, options);
                break;
            case 2: {
                // The depth image is decoded at full size straight from its byte range.
                bmp = BitmapFactory.decodeByteArray(buffer, depthInfoOffset, depthInfoLength);
                break;
            }
            default:
                break;
        }

        return bmp;
    }
}
