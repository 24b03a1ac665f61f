package com.peldavex.mobile.depthimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * WZ image format, read from the end of the file:
 * <p/>
 * main.jpg + depth_info.data + depth_length + version + "DepthWZ\0"
 * <p/>
 * In the old layout the 4 bytes before the magic are the depth_length itself
 * (lower 24 bits non-zero). In the versioned layout the 3 bytes before the
 * version byte are zero and a 4-byte little-endian depth_length precedes them.
 * With version 2 the depth info data ends with metadata blocks
 * (length + 0xE1 0xFF) which are not counted as depth image data.
 */

public final class WzImageDecoder extends StereoImage {
    public static String TAG = "Images3DWZ";

    private static final byte[] WZ_MAGIC = {
            'D', 'e', 'p', 't', 'h', 'W', 'Z', 0
    };
    private static final int WZ_MAGIC_LENGTH = WZ_MAGIC.length;

    private int version = 0;
    private int legacyLength = 0;

    private WzImageDecoder(byte[] data) {
        this.data = data;
    }

    private int parseHeader() {
        int err = 0;
        byte[] data = this.data;
        int length = data.length;
        if (length > 40) {
            int off = length - WZ_MAGIC_LENGTH;
            for (int i = 0; i < WZ_MAGIC_LENGTH; i++) {
                if (WZ_MAGIC[i] != data[off + i]) {
                    Log.e(TAG, "The depth info data end is not matched.");
                    err = -2;
                    break;
                }
            }
            if (err != 0) {
                return err;
            }

            this.version = data[off - 1] & 0xFF;
            this.legacyLength = (data[off - 2] & 0xFF) << 16;
            this.legacyLength |= (data[off - 3] & 0xFF) << 8;
            this.legacyLength |= (data[off - 4] & 0xFF);

            if (this.legacyLength != 0) {
                Log.d(TAG, "This may be old no version.");
                this.depthInfoLength = this.version << 24 | this.legacyLength;
                this.depthInfoOffset = length - 12 - this.depthInfoLength;
                if (this.depthInfoLength < 0 || this.depthInfoOffset < 0) {
                    Log.e(TAG, "The depth info length is out of range.");
                    return -3;
                }
            } else {
                Log.d(TAG, "This is the version." + this.version);
                this.depthInfoLength = (data[off - 5] & 0xFF) << 24;
                this.depthInfoLength |= (data[off - 6] & 0xFF) << 16;
                this.depthInfoLength |= (data[off - 7] & 0xFF) << 8;
                this.depthInfoLength |= (data[off - 8] & 0xFF);

                this.depthInfoOffset = length - 16 - this.depthInfoLength;
                if (this.depthInfoLength < 0 || this.depthInfoOffset < 0) {
                    Log.e(TAG, "The depth info length is out of range.");
                    return -3;
                }

                if (this.version == 2) {
                    int i = 0;
                    while ( i + 4 <= this.depthInfoLength
                            && (data[off - 9 - i] & 0xFF) == 0xFF && (data[off - 10 - i] & 0xFF) == 0xE1 ) {
                        int mLength = (data[off - 11 - i] & 0xFF) << 8;
                        mLength |= (data[off - 12 - i] & 0xFF);
                        i += mLength + 2;
                    }
                    this.depthInfoLength -= i;
                    if (this.depthInfoLength < 0) {
                        Log.e(TAG, "The metadata length is out of range.");
                        return -3;
                    }
                }
            }

            Log.d(TAG, "mDIDOffset: " + this.depthInfoOffset + ", mDIDLength: " + this.depthInfoLength);
            this.edofOffset = 0;
            this.mainOffset = 0;
            this.mainLength = this.edofLength = this.depthInfoOffset;
        } else {
            err = -1;
        }
        return err;
    }

    public static StereoImage decodeFile(String path) {
        byte[] wz = null;
        WzImageDecoder obj;

        try {
            wz = StreamUtils.readAllBytes(new FileInputStream(path));
        } catch (FileNotFoundException e) {
            Log.e(TAG, "the file " + path  + ", cannot file. Exception:" + e);
        }
        if (null == wz || wz.length == 0) {
            return null;
        }

        obj = new WzImageDecoder(wz);
        int err = obj.parseHeader();
        if (err != 0) {
            obj = null;
        }
        return obj;
    }

    /**
     * CHECK THE FILE for WZ 3D.
     *
     * @param path the path to check whether it is a WZ 3D jpeg file.
     * @return true on WZ 3D jpeg file; false otherwise.
     */
    public static boolean isWzFile(String path) {
        boolean result = false;

        Log.d(TAG, "Check the file " + path  + " for WZ image 3D.");

        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(path, "r");
            long fileLength = randomAccessFile.length();
            randomAccessFile.seek(fileLength - WZ_MAGIC_LENGTH);
            if (0x44657074_68575A00L == randomAccessFile.readLong()) {
              result = true;
            } else {
              Log.d(TAG, "The file is not WZ 3D images.");
            }
        } catch (Exception e) {
            Log.d(TAG, "The Exception occured: " + e);
        } finally{
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception: " + e);
                }
            }
        }
        return result;
    }

    @Override
    public final Bitmap getBitmap(int type) {
        Bitmap bm = null;
        BitmapFactory.Options newoptions = new BitmapFactory.Options();
        switch (type) {
            case 0:
            case 1:
                newoptions.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, this.edofOffset, this.edofLength, newoptions);

                int photoMax = (newoptions.outWidth >= newoptions.outHeight) ? newoptions.outWidth : newoptions.outHeight;
                // largest power of two that still keeps the long side at or above maxDimension
                int scale = 1;
                for (int step = 1; photoMax / step >= BitmapUtils2.maxDimension; step *= 2)
                    scale = step;

                newoptions.inJustDecodeBounds = false;
                newoptions.inSampleSize = scale;
                bm = BitmapFactory.decodeByteArray(data, this.edofOffset, this.edofLength, newoptions);
                break;

            case 2:
                newoptions.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, this.depthInfoOffset, this.depthInfoLength, newoptions);

                photoMax = (newoptions.outWidth >= newoptions.outHeight) ? newoptions.outWidth : newoptions.outHeight;
                scale = 1;
                for (int step = 1; photoMax / step >= BitmapUtils2.maxDimension; step *= 2)
                    scale = step;

                newoptions.inJustDecodeBounds = false;
                newoptions.inSampleSize = scale;
                bm = BitmapFactory.decodeByteArray(data, this.depthInfoOffset, this.depthInfoLength, newoptions);
                break;
        }
        return bm;
    }

    /**
     * ENCODE THE WZ 3D bytes by the image bitmap and its depth info
     *
     * @param context    Android context
     * @param mainimage  2D main image bitmap
     * @return the WZ 3D byte array
     */
    @Override
    public final byte[] encode(Context context, Bitmap mainimage) {

        Bitmap depthImage = BitmapUtils2.scaleDown(this.getBitmap(2));
        return BitmapUtils2.packWz(mainimage, depthImage, null);
    }

}
