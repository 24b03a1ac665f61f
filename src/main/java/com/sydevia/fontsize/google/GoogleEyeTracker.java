/*
 * Finds at most one face in each NV21 frame. It checks the frame's length, converts the frame to
 * JPEG, decodes that into an RGB_565 bitmap, runs Android's FaceDetector on it and builds a
 * FaceInfo from the detected mid point and eye spacing. The frame size comes from the GOOGLE
 * parameters, not from the frame. Calls share no state besides those parameters.
 */
package com.sydevia.fontsize.google;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.FaceDetector;

import com.sydevia.fontsize.api.EyeTrackType;
import com.sydevia.fontsize.bean.FaceInfo;
import com.sydevia.fontsize.bean.K3DParam;

import java.io.ByteArrayOutputStream;

/**
 * Finds a face in an NV21 preview frame with Android's FaceDetector. Returns null when no face is
 * found or the frame cannot be read; otherwise the eye points (mirrored against the frame width,
 * like the WZ tracker), their mid point and the eye spacing as distance.
 */
public final class GoogleEyeTracker {
    /**
     * Built once. Width and height are read again on every call.
     */
    private final K3DParam params = new K3DParam(EyeTrackType.GOOGLE);

    public FaceInfo detectFace(byte[] frame) {
        int width = params.getWidth();
        int height = params.getHeight();
        // NV21 needs width*height*3/2 bytes (a full luma plane plus half-size chroma). A 320x240
        // frame needs 115200 bytes; a shorter array returns null before any decoding.
        if (frame == null || frame.length < width * height * 3 / 2) {
            return null;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        YuvImage image = new YuvImage(frame, ImageFormat.NV21, width, height, null);
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 90, jpeg)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        byte[] data = jpeg.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1).findFaces(bitmap, faces);
        // The face slot is checked too, not only the count.
        if (found < 1 || faces[0] == null) {
            return null;
        }
        FaceDetector.Face face = faces[0];
        PointF mid = new PointF();
        face.getMidPoint(mid);
        // Both eyes are placed on the mid point's row, half the eye spacing to each side.
        float half = face.eyesDistance() / 2;
        FaceInfo info = new FaceInfo();
        // The bitmap is kept on the result and not recycled here, so it stays in use by the
        // caller.
        info.bitmap = bitmap;
        // x is mirrored against the frame width. With width 320, mid.x 100 and eye spacing 40,
        // midX is 220, leftX 240 and rightX 200.
        info.midX = width - mid.x;
        info.midY = mid.y;
        info.leftX = width - (mid.x - half);
        info.leftY = mid.y;
        info.rightX = width - (mid.x + half);
        info.rightY = mid.y;
        info.distance = face.eyesDistance();
        // The face box is a square twice the eye spacing, centred on the mirrored mid point. In
        // the example above it has width 80, x 180 and y mid.y - 40.
        info.width = Math.round(face.eyesDistance() * 2);
        info.height = info.width;
        info.x = Math.round(info.midX - info.width / 2f);
        info.y = Math.round(mid.y - info.height / 2f);
        return info;
    }
}
