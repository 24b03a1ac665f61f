package com.galvinor.gl.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvinor.sdk.image.lib.TextureUtil;

import java.io.InputStream;

/**
 * Decodes a picture stream and uploads it as a texture (GL thread only); -1 when the stream is
 * missing or not a picture.
 */
public final class TextureLoader {
    private TextureLoader() {
    }

    public static int loadTexture(InputStream is) {
        if (is == null) {
            return -1;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (bitmap == null) {
            return -1;
        }
        int id = TextureUtil.loadTexture(bitmap);
        bitmap.recycle();
        return id;
    }
}
