/*
 * Lets callers hand a view an image as a bitmap or a file path.
 */
package com.valrarix.api;

import android.graphics.Bitmap;

public interface IK3DImageSurfaceView {

    void showBitmap(Bitmap bitmap);

    void updateBitmap(Bitmap bitmap);

    void showImageFile(String filename);
}
