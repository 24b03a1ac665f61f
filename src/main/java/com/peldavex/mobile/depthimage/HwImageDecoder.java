/*
 * Locates three images packed in one byte array (a main JPEG, an EDOF JPEG and a depth info block)
 * by reading magic markers and 4-byte little-endian lengths backwards from the end of the data.
 * The offsets and lengths are stored in fields inherited from StereoImage. decodeFile reads the
 * whole file and hands it to parseTrailer, while isHwFile only checks the last eight bytes.
 * getBitmap decodes one region by type, and encode takes the depth region and a caller-supplied
 * main bitmap and writes them out as WZ bytes through BitmapUtils2.
 */
package com.peldavex.mobile.depthimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.util.Log;

import com.peldavex.mobile.renderscript.RenderScriptConverter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Images format (lengths are 4-byte little-endian values):
 * main.jpg + edof.jpg + edof_jpg_length + "edof\0\0\0\0" + depth_info.data + depth_info_length + "DepthEn\0"
 *
 */

public final class HwImageDecoder extends StereoImage {
    public static String TAG = "Images3DHW";
    private static final byte[] EDOF_MAGIC = {
            'e', 'd', 'o', 'f', 0, 0, 0, 0
    };
    private static final int EDOF_MAGIC_LENGTH = EDOF_MAGIC.length;
    private static final byte[] DEPTH_END_MAGIC = {
            'D', 'e', 'p', 't', 'h', 'E', 'n', 0
    };
    private static final int DEPTH_MAGIC_LENGTH = DEPTH_END_MAGIC.length;

    private HwImageDecoder(byte[] data) {
        this.data = data;
    }

    /**
     * Returns null on any magic mismatch or out-of-range length, and the parsed decoder only when
     * every check passes; err only records which check failed.
     */
    private static StereoImage parseTrailer(byte[] images) {
        StereoImage result = null;
        int err = 0;
        HwImageDecoder obj = new HwImageDecoder(images);
        byte[] data = obj.data;
        int length = data.length;
        if (length > 40) {
            // The depth magic fills the last eight bytes, and its 4-byte length sits just before
            // them.
            int off = length - DEPTH_MAGIC_LENGTH;
          for (int i = 0; i < DEPTH_MAGIC_LENGTH; i++) {
            if (DEPTH_END_MAGIC[i] != data[off + i]) {
              err = -2;
              Log.e(TAG, "The depth info data end is not matched.");
              break;
            }
          }
            if ( err != 0)
                return result;
            int lengthBits = (data[off - 1] & 255) << 24;
            lengthBits |= (data[off - 2] & 255) << 16;
            lengthBits |= (data[off - 3] & 255) << 8;
            obj.depthInfoLength = lengthBits | (data[off - 4] & 255);
            // The 12 is the 4-byte length plus the 8-byte magic, so with 10000 bytes of data and a
            // depth length of 2000, the depth info starts at 10000 - 12 - 2000 = 7988.
            obj.depthInfoOffset = length - 12 - obj.depthInfoLength;
            Log.d(TAG, "mDIDOffset: " + obj.depthInfoOffset + ", mDIDLength: " + obj.depthInfoLength);
            // Requiring at least 12 bytes before the depth info leaves room for the EDOF magic and
            // its length field, so the reads at edofEnd - 4 stay inside the array.
            if (obj.depthInfoLength < 0 || obj.depthInfoOffset < EDOF_MAGIC_LENGTH + 4) {
              Log.e(TAG, "The depth info length is out of range.");
              return result;
            }

            // This works out to depthInfoOffset - 8, where the EDOF magic must begin.
            int edofEnd = length - EDOF_MAGIC_LENGTH - 12 - obj.depthInfoLength;
            for (int i = 0; i < EDOF_MAGIC_LENGTH; i++) {
              if (EDOF_MAGIC[i] != data[edofEnd + i]) {
                err = -3;
                Log.e(TAG, "The EDOF jpg end is not matched.");
                break;
              }
            }
            if ( err != 0)
              return result;
          lengthBits = (data[edofEnd - 1] & 255) << 24;
          lengthBits |= (data[edofEnd - 2] & 255) << 16;
          lengthBits |= (data[edofEnd -3] & 255) << 8;
          obj.edofLength = lengthBits | (data[ edofEnd -4] & 255);
          // The EDOF JPEG ends right before its length field, so it starts at edofEnd - 4 -
          // edofLength; with depthInfoOffset 7988 and edofLength 3000, that gives 7976 - 3000 =
          // 4976.
          obj.edofOffset = length - 12 - obj.depthInfoLength - 12 - obj.edofLength;
          Log.d(TAG, "mEDOFOffset: " + obj.edofOffset + ", mEDOFLength: " + obj.edofLength);
          if (obj.edofLength < 0 || obj.edofOffset < 0) {
            Log.e(TAG, "The EDOF jpg length is out of range.");
            return result;
          }
          obj.mainOffset = 0;
          // The main JPEG takes every byte before the EDOF JPEG.
          obj.mainLength = obj.edofOffset - obj.mainOffset;

        } else {
            err = -1;
        }
        if (err == 0) {
            result = obj;
        }
        return result;
    }

    /**
     * Any read or parse exception is logged and gives null, the same result as a malformed
     * trailer.
     */
    public static StereoImage decodeFile(String path) {
        StereoImage result = null;
        try {
            byte[] images = StreamUtils.readAllBytes(new FileInputStream(path));
            if (images != null) {
                result = parseTrailer(images);
            }
        } catch (Exception e) {
            Log.d(TAG, "unable to decodeFile " + path + ", Exception: " + e);
        }
        return result;
    }

  /**
   * CHECK THE FILE for HW 3D.
   *
   * @param path the path to check whether it is an HW 3D jpeg file.
   * @return true on HW 3D jpeg file; false otherwise.
   */
  public static boolean isHwFile(String path) {
    boolean result = false;

    Log.d(TAG, "Check the file " + path  + " for HW image 3D.");

    RandomAccessFile randomAccessFile = null;
    try {
      randomAccessFile = new RandomAccessFile(path, "r");
      long fileLength = randomAccessFile.length();
      // Reads the last eight bytes as a big-endian long, and the constant holds the same bytes as
      // DEPTH_END_MAGIC. A file shorter than eight bytes makes the seek throw, which is caught and
      // gives false.
      randomAccessFile.seek(fileLength - DEPTH_MAGIC_LENGTH);
      if (0x44657074_68456E00L == randomAccessFile.readLong()) {
        result = true;
      } else {
        Log.d(TAG, "The file is not HW 3D images.");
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

  /**
   * Get the bitmap from the HW file by the type.
   *
   * @param type the image type to decode to bitmap (0 main, 1 EDOF, 2 depth)
   * @return  the image bitmap based on the type
   */
  @Override
  public final Bitmap getBitmap(int type) {
    Bitmap bm = null;
    BitmapFactory.Options newoptions;
    int photoMax, scale;
    switch (type) {
      case 0:
        // The main image is decoded at full size without subsampling.
        bm = BitmapFactory.decodeByteArray(data, this.mainOffset, this.mainLength);
        break;

      case 1:
        newoptions = new BitmapFactory.Options();
        newoptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, this.edofOffset, this.edofLength, newoptions);

        photoMax = ( newoptions.outWidth >= newoptions.outHeight ) ? newoptions.outWidth : newoptions.outHeight;
        // largest power of two that still keeps the long side at or above maxDimension
        scale = 1;
        // With a long side of 4000 and maxDimension 1920, steps 1 and 2 pass (4000 and 2000 are
        // both at least 1920) and step 4 fails, so the image decodes at half size, about 2000
        // pixels.
        for (int step = 1; photoMax / step >= BitmapUtils2.maxDimension; step *= 2)
          scale = step;

        newoptions.inJustDecodeBounds = false;
        newoptions.inSampleSize = scale;
        bm = BitmapFactory.decodeByteArray(data, this.edofOffset, this.edofLength, newoptions);
        break;

      case 2:
        // Depth decoding is left to DepthImageDecoder; any type other than 0, 1 or 2 returns null.
        bm = DepthImageDecoder.decodeByteArray(data, this.depthInfoOffset, this.depthInfoLength);
        break;
    }
    return bm;
  }

  /**
   * ENCODE THE WZ 3D bytes by the image bitmap and its depth info
   *
   * @param context Android context
   * @param mainimage 2D main image bitmap
   * @return the WZ 3D byte array
   */
  @Override
  public final byte[] encode(Context context, Bitmap mainimage) {

    // Scales the depth image so its long side is at most maxDimension before it is packed.
    Bitmap depthImage = BitmapUtils2.scaleDown(this.getBitmap(2));

    RenderScript mRS = RenderScript.create(context);
    RenderScriptConverter converter = new RenderScriptConverter(mRS);

    byte[] bytes;

    // An ALPHA_8 depth image goes through the RenderScript converter into a new ARGB_8888 bitmap,
    // and both allocations are destroyed once the result is copied back.
    if (depthImage.getConfig() == Bitmap.Config.ALPHA_8) {
      Bitmap convertedBitmap = Bitmap.createBitmap(depthImage.getWidth(), depthImage.getHeight(),
          Bitmap.Config.ARGB_8888);
      Allocation inAllocation = Allocation.createFromBitmap(mRS, depthImage);
      Allocation outAllocation = Allocation.createFromBitmap(mRS, convertedBitmap);
      converter.convert(inAllocation, outAllocation);
      outAllocation.copyTo(convertedBitmap);
      inAllocation.destroy();
      outAllocation.destroy();
      // Null metadata makes packWz write only its length header, with no metadata bytes.
      bytes = BitmapUtils2.packWz(mainimage, convertedBitmap, null);
    } else {
      bytes = BitmapUtils2.packWz(mainimage, depthImage, null);
    }
    // The RenderScript context is destroyed after packing on both branches.
    mRS.destroy();

    return bytes;
  }
}
