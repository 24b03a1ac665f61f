package com.galvinor.sdk.image.render;

import android.opengl.GLES20;

import com.galvinor.sdk.image.basic.ImageController;
import com.galvinor.sdk.image.lib.ImageLayout;
import com.galvinor.sdk.image.lib.ViewportUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the image renderers: the shared "wz_image" controller (prefs) and the quad buffers the
 * draw calls feed to GL.
 */
public abstract class GlRenderer {
    protected ImageController prefs = ImageController.getInstance("wz_image", false);
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;

    protected static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Turns a quad in viewport pixels (x, y, z per vertex, as ImageLayout gives it) into clip
     * space: x from 0..width to -1..1, y from 0..height to -1..1.
     */
    public static float[] toClipSpace(float[] quad, int width, int height) {
        float[] clip = new float[quad.length];
        for (int i = 0; i + 2 < quad.length; i += 3) {
            clip[i] = width == 0 ? 0 : quad[i] * 2f / width - 1f;
            clip[i + 1] = height == 0 ? 0 : quad[i + 1] * 2f / height - 1f;
            clip[i + 2] = quad[i + 2];
        }
        return clip;
    }

    /** Rebuilds the quad for the current viewport and picture layout (GL thread). */
    public void refreshViewport() {
        int[] vp = ViewportUtil.getViewport();
        vertexBuffer = toBuffer(toClipSpace(ImageLayout.computeQuad(vp), vp[2], vp[3]));
    }

    protected static void bindTexture(int unit, int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }
}
