/*
 * A thread that finds at most one face in one NV21 frame. It converts the frame to JPEG, decodes
 * that into an RGB_565 bitmap and runs Android's FaceDetector on it. The caller starts the thread
 * and reads getFace once it has ended. The field is volatile so the value written in run is
 * visible to the reading thread.
 */
package com.sydevia.fontsize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Handler;

import java.io.ByteArrayOutputStream;

/**
 * Finds the most prominent face in one NV21 preview frame. getFace is null until run finishes,
 * and stays null when no face was found.
 */
public class FaceDetectThread extends Thread {
    private final byte[] data;
    private final Camera.Size previewSize;
    private final Handler handler;
    private volatile FaceDetector.Face face;

    public FaceDetectThread(byte[] data, Camera.Size previewSize, Handler handler) {
        this.data = data;
        this.previewSize = previewSize;
        this.handler = handler;
    }

    public FaceDetector.Face getFace() {
        return face;
    }

    @Override
    public void run() {
        // A missing frame or size leaves face null, which reads as no face.
        if (data == null || previewSize == null) {
            return;
        }
        int width = previewSize.width;
        int height = previewSize.height;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        // Quality 90. If compression fails, the thread ends with no face.
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 90, jpeg)) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Android's FaceDetector accepts only RGB_565 bitmaps.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        byte[] bytes = jpeg.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            return;
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        // At most one face is asked for. A result of 0 leaves face null.
        int found = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1).findFaces(bitmap, faces);
        if (found > 0) {
            face = faces[0];
        }
        // The bitmap is local, so it is freed here once detection is done.
        bitmap.recycle();
    }
}
