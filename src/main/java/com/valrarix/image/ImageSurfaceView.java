/*
 * Displays one image at a time on an OpenGL ES 2.0 surface by storing bitmaps in a WZRenderer and
 * asking for a redraw.
 */
package com.valrarix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.valrarix.api.IK3DImageSurfaceView;
import com.valrarix.image.render.WZRenderer;

public class ImageSurfaceView extends GLSurfaceView implements IK3DImageSurfaceView {

    private Context context;
    private WZRenderer renderer;

    private Boolean flag = false;

    public ImageSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setEGLContextClientVersion(2);
        renderer = new WZRenderer(6, 1);
        setRenderer(renderer);
        // Frames render only on requestRender or a surface change, so each display call below must
        // request one.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    // show bitmap
    @Override
    public void showBitmap(Bitmap bitmap) {
        renderer.setBitmap(bitmap);
        requestRender();
    }

    // show image file
    @Override
    public void showImageFile(String filename) {
        // decodeFile returns null for an unreadable file; showBitmap then clears any pending
        // bitmap and the last uploaded image stays on screen.
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        showBitmap(bitmap);
    }

    // update bitmap
    @Override
    public void updateBitmap(Bitmap bitmap) {
        renderer.setBitmap(bitmap);
        requestRender();
    }
}
