package video.guard;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * A one-row 2D texture, as wide as the viewport, telling the interlace shaders which view each
 * pixel column shows: column x gets 255 (right view) when x is odd, 0 (left view) when even.
 */
final class StripeLookupTexture {
    int textureId;
    int width;

    StripeLookupTexture(int width) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        updateLookup(width);
    }

    static byte[] buildStripes(int width) {
        byte[] row = new byte[Math.max(width, 1)];
        for (int x = 0; x < row.length; x++) {
            row[x] = (byte) ((x & 1) == 1 ? 255 : 0);
        }
        return row;
    }

    void updateLookup(int width) {
        this.width = width;
        byte[] row = buildStripes(width);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, row.length, 1, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(row));
    }
}
