package com.peldavex.mobile.depthimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Utilities for handling Bitmaps.
 */
public final class BitmapUtils2 {
  public static int maxDimension = 1920;

  /**
   * To Scale down the bitmap by the maxDimension
   *
   * @param originalBitmap The bitmap to scale down
   * @return the scaled bitmap
   */
  public static Bitmap scaleDown(Bitmap originalBitmap) {
    int originalWidth = originalBitmap.getWidth();
    int originalHeight = originalBitmap.getHeight();
    int originalSize = (originalWidth > originalHeight) ? originalWidth : originalHeight;
    int newWidth = originalWidth;
    int newHeight = originalHeight;
    if (originalSize > maxDimension) {
      newWidth = maxDimension * originalWidth / originalSize;
      newHeight = maxDimension * originalHeight / originalSize;
    }

    if (newWidth != originalWidth || newHeight != originalHeight) {
      Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight,
          false);
      return resizedBitmap;
    }

    return originalBitmap;
  }

  /**
   * To decode the image bitmap from the jpeg bytes. If the image size is too big, it will be scaled down to avoid OOM error.
   *
   * @param jpegBytes the jpeg bytes image.
   * @return the scaled down image bitmap.
   */
  public static Bitmap decodeSampled(byte[] jpegBytes) {
    BitmapFactory.Options newoptions = new BitmapFactory.Options();
    newoptions.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, newoptions);

    int photoMax = ( newoptions.outWidth >= newoptions.outHeight ) ? newoptions.outWidth : newoptions.outHeight;
    // largest power of two that still keeps the long side at or above maxDimension
    int scale = 1;
    for (int step = 1; photoMax / step >= maxDimension; step *= 2)
      scale = step;

    newoptions.inJustDecodeBounds = false;
    newoptions.inSampleSize = scale;
    newoptions.inDither = false;
    newoptions.inPurgeable = true;
    newoptions.inInputShareable = true;

    return BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, newoptions);
  }

  /**
   * To set the max image size (W or H) for deduction.
   *
   * @param newMaxDimension the max size in range of [480, 3840].
   * @return is successful or not.
   */
  public static boolean setMaxDimension(int newMaxDimension) {
    if (newMaxDimension < 480 || newMaxDimension > 3840) {
      return false;
    }
    maxDimension = newMaxDimension;
    return true;
  }

  /**
   * Convert the rgb image bitmap and the depth info bitmap to wz bytes.
   *
   * @param mainImage the main image bitmap; null gives a null result.
   * @param depthImage the depth image bitmap; null gives a null result.
   * @param metaData optional metadata appended after the depth image, may be null.
   * @return the WZ format bytes, or null on failure.
   */
  public static byte[] packWz(Bitmap mainImage, Bitmap depthImage, byte[] metaData){
    byte[] bytes;

    if (mainImage == null || depthImage == null) {
      return null;
    }

    final String TAG = "Images3DToWz";
    ByteArrayOutputStream outputStream = null;
    try {
      final int quality = 80;
      outputStream = new ByteArrayOutputStream();

      if (!mainImage.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
        Log.d(TAG, "cannot compress 2d.");
        return null;
      }

      byte[] frameHeader = {0, 0, 0, 0};

      outputStream.write(frameHeader);

      final int frameEndPos = outputStream.size();

      if (depthImage.getConfig() == Bitmap.Config.ALPHA_8) {

        depthImage = depthImage.copy(Bitmap.Config.ARGB_8888, true);

        if (!depthImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
          Log.d(TAG, "cannot compress z.");
          return null;
        }
      } else {
        if (!depthImage.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
          Log.d(TAG, "cannot compress z.");
          return null;
        }
      }

      outputStream.write(frameHeader);

      int metaDataLen = 0;

      if ((metaData != null) && (metaData.length > 0)) {
        outputStream.write(metaData);

        metaDataLen = metaData.length ;
      }

      int exifLen = 2 + metaDataLen;
      byte[] exifHeader = {(byte) (exifLen & 0xFF), (byte) ((exifLen >> 8) & 0xFF), (byte) 0xE1, (byte) 0xFF};

      outputStream.write(exifHeader);

      int didEndPos = outputStream.size();

      int didLength = didEndPos - frameEndPos;
      byte[] bbb = {0, 0, 0, 0, 0, 0, 0, 2, 'D', 'e', 'p', 't', 'h', 'W', 'Z', 0};
      bbb[0] = (byte) (didLength & 0xFF);
      bbb[1] = (byte) ((didLength >> 8) & 0xFF);
      bbb[2] = (byte) ((didLength >> 16) & 0xFF);
      bbb[3] = (byte) ((didLength >> 24) & 0xFF);

      outputStream.write(bbb);

      bytes = outputStream.toByteArray();
    } catch (IOException e) {
      bytes = null;
      Log.e(TAG, "wz bytes exception: " + e);
    } finally {
      try {
        if (outputStream != null) {
            outputStream.close();
        }
      } catch ( IOException e ) {
        Log.d(TAG, "Bytes close exception. " + e);
      }
    }
    return bytes;
  }
}
