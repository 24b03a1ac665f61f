/*
 * Draws two bitmaps next to each other on a new bitmap that is twice as wide as the left image.
 * This yields one side-by-side frame.
 */
package com.galvinor.sdk.image.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ImageCombiner {
    public ImageCombiner() {
    }

    public static Bitmap sideBySide(Bitmap leftImage, Bitmap rightImage) {
        // Only the left image's size sets the canvas. A right image that is larger is clipped at
        // the right and bottom edges, and a smaller one leaves the rest transparent or blank.
        int width = leftImage.getWidth() * 2;
        int height = leftImage.getHeight();
        Bitmap tempImage = Bitmap.createBitmap(width, height,
                leftImage.getConfig());
        Canvas canvas = new Canvas(tempImage);

        canvas.drawBitmap(leftImage, 0, 0, null);
        canvas.drawBitmap(rightImage, leftImage.getWidth(), 0, null);
        canvas.save();
        return tempImage;
    }
}
