/*
 * Builds a per-pixel lookup texture sized to the current GL viewport and uploads it to texture
 * unit 1. createTexture returns at once while the viewport size matches the stored one. Otherwise
 * it stores the new size and parameters, then tries to load a cached RGBA file named after the
 * size from external storage. If that fails, it computes every pixel with fillLookupPixel and
 * writes the result back as the cache, then uploads through uploadTexture. fillLookupPixel reads
 * the size, slantFactor and period fields, so createTexture must set them before the fill loop.
 */
package com.galvinor.sdk.image.render;

import android.opengl.GLES20;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class SlantTexture {
	private int textureWidth = 1;
	private int textureHeight = 1;
	private float slantFactor = 1.0f;
	private float period = 1.0f;
	/**
	 * Holds the one texture name. It is generated on the first upload and reused afterwards, so
	 * each rebuild replaces the image of the same texture.
	 */
	IntBuffer textureIds = null;
	
	private void checkGlError(String op) {
        int error;
        // The throw ends the loop on the first pending error, so at most one error is logged per
        // call.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("dhg", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }
	/**
	 * Uploads the RGBA lookup pixels to a texture bound on texture unit 1.
	 */
	public int uploadTexture(ByteBuffer pixel, int w, int h) {

		// The name is generated only once; later calls bind and overwrite the same texture.
		if (textureIds == null) {
			textureIds = IntBuffer.allocate(1);
			GLES20.glGenTextures(1, textureIds);
		}
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds.get(0));
		// Nearest filtering and edge clamping make each sample return a single texel's bytes,
		// never a blend of neighbours.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		// The buffer must hold at least w*h*4 bytes and is rewound so the upload starts at byte 0.
		pixel.position(0);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
				pixel);
		checkGlError("create_texture17");
		return textureIds.get(0);
	}

	public void createTexture(float period, float slantFactor) {

		int[] mViewport = new int[4];
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, mViewport, 0);
		// Rebuilds when the width or the height differs from the stored size. The stored size
		// starts at 1x1.
		if (mViewport[2] == textureWidth && mViewport[3] == textureHeight) {
			// Changing only period or slantFactor does not rebuild, because this return comes
			// before they are stored.
			return;
		}//如果新视区的宽和高都与历史视区相同，直接返回。


		int w = mViewport[2];
		int h = mViewport[3];
		Log.i("tag", "debug3d createTexture w=" + w + ",h=" + h);
		// These sizes and the two parameters below are read by fillLookupPixel, so they are set
		// before the fill loop.
		textureWidth = w;
		textureHeight = h;

		this.slantFactor = slantFactor;
		this.period = period;
		
		// The name depends only on the size, so a 1920x1080 viewport reuses s1920x1080.bin
		// whatever period and slantFactor are.
		String filename = "s" + w + "x" + h + ".bin";
		File f = new File(Environment.getExternalStorageDirectory(), filename);
		FileInputStream is = null;
		int length = 0;
		byte[] tmp = null;
		ByteBuffer pixel = null;
		
		if (f.exists()) {
			Log.i("tag", "createTexture file exists"+"+name="+filename);
			
			try {
				is = new FileInputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			if (is != null) {
				try {
					length = is.available();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A file whose byte count from available() is not exactly w*h*4 is ignored, and
				// the texture is recomputed.
				if (length != w * h * 4) {
					Log.e("SlantTexture.java", "createTexture w*h*4!=length!!!");
				} else {
					tmp = new byte[length];
					int total = 0;
					try {
						// Reads in a loop because one read may return fewer bytes than asked; the
						// buffer is used only if all bytes arrived.
						while (total < length) {
							int n = is.read(tmp, total, length - total);
							if (n < 0) {
								break;
							}
							total += n;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (total == length) {
						pixel = ByteBuffer.wrap(tmp);
					}
				}
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when the file is absent, has the wrong size, or could not be read in full.
		if (pixel == null) {
			Log.i("tag", "createTexture file not exists");
			// //////////////生成纹理起始／／／／／／／／／／／／／／／／／／／／／／／／／
			byte[] arrayTmp = new byte[textureWidth * textureHeight * 4];
			byte[] lookupPixelR = { 0, 0, 0, 0 };
			byte[] lookupPixelG = { 0, 0, 0, 0 };
			byte[] lookupPixelB = { 0, 0, 0, 0 };
			// Byte index is (width*y + x)*4; for example, x=2, y=1 in a 4-wide texture starts at
			// byte 24. R, G and B take element 0 of each lookup array, and alpha is 0.
			for (int y = 0; y < textureHeight; y++) {
				for (int x = 0; x < textureWidth; x++) {
					fillLookupPixel(x, y, lookupPixelR, lookupPixelG, lookupPixelB);
					arrayTmp[(textureWidth * y + x) * 4] = lookupPixelR[0];
					arrayTmp[(textureWidth * y + x) * 4 + 1] = lookupPixelG[0];
					arrayTmp[(textureWidth * y + x) * 4 + 2] = lookupPixelB[0];
					arrayTmp[(textureWidth * y + x) * 4 + 3] = 0;
				}
			}
			pixel = ByteBuffer.wrap(arrayTmp);
			pixel.position(0);
			// //////////////生成纹理起始／／／／／／／／／／／／完毕！／／／／／／／／／／／／／／／
			
			FileOutputStream outputStream;
			// Write or close errors are only printed; the computed pixels are uploaded either way.
			try {
				outputStream = new FileOutputStream(f);
				try {
					outputStream.write(arrayTmp);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			
		}
		uploadTexture(pixel, w, h);
	}

	/**
	 * Computes the lookup byte (view index * 16 + blend weight) for each of the
	 * three subpixels of pixel (x, y).
	 */
	public void fillLookupPixel(int x, int y, byte[] lookupPixelR, byte[] lookupPixelG, byte[] lookupPixelB) {
		double iOffsetArray[] = new double[] { 2.33, 1.0, 2.0, 3.0, 4.0, 5.0, 3.67, 2.33 };
		int lidx0 = 0;
		int lidx1 = 0;
		byte offset_idx = 0;
		float fX = x;
		// Rows are flipped, so row 0 maps to fY = textureHeight.
		float fY = textureHeight - y;
		// One pass per subpixel: i = 0, 1 and 2 shift fY by 0, 1/3 and 2/3 and fill R, G and B.
		for (int i = 0; i < 3; i++) {
			// The half sizes use integer division, so an odd size rounds down. The phase is scaled
			// by 28 / period before wrapping.
			double rxf = ((fY + (double) i / 3 - textureHeight / 2) * slantFactor + (fX - textureWidth / 2) * 3.0)
					* 28 / period;
			// Java's % keeps the dividend's sign, so negatives are shifted up into [0, 28); for
			// example, -3 becomes 25.
			rxf = rxf % 28f;
			if (rxf < 0)
				rxf += 28;
			// offset_idx is rxf/4 truncated, at most 6 since rxf is below 28, so offset_idx + 1
			// stays inside the 8-entry table. For example, rxf 25 gives 6, with t_idx 0.25 and
			// weight 0.75.
			offset_idx = (byte) (rxf / 4);
			double t_idx = rxf / 4 - (double) offset_idx;
			double weight = 1 - t_idx;
			// Table entries are truncated to int, so 2.33 and 3.67 become 2 and 3.
			int lowOffset = (int) iOffsetArray[offset_idx];
			int highOffset = (int) iOffsetArray[offset_idx + 1];
			if (offset_idx >= 6) {
				// For offset_idx 6 the entries 3 and 2 are scaled by 9/7 and truncated, giving
				// lidx0 3 and lidx1 2, and the weights from rxf are kept.
				lidx0 = (int) (lowOffset * 9.0 / 7);
				lidx1 = (int) (highOffset * 9.0 / 7);
			} else {
				// Blends the two entries by t_idx, scales by 8/28 and splits the result into an
				// index and a new fraction. For example, rxf 6 gives low 1, high 2, loffset (0.5*8
				// + 0.5*4)*8/28 = 1.714, so lidx0 is 1, lidx1 is 2 and weight is 0.286.
				double loffset = (t_idx * (highOffset * 4) + weight * (lowOffset * 4)) * 8 / 28;
				lidx0 = (int) loffset;
				// lidx1 wraps with % 9, so index 8 is followed by 0.
				lidx1 = (lidx0 + 1) % 9;
				t_idx = loffset - (double) lidx0;
				weight = 1 - t_idx;
			}
			// A reversed pair is swapped along with its weights unless it starts at 8; for
			// example, rxf 25 ends with lidx0 2 and weight 0.25.
			if ((lidx0 > lidx1) && (lidx0 != 8)) {
				Log.i("cdling", "idx =" + lidx0 + lidx1);
				int tmp1 = lidx0;
				lidx0 = lidx1;
				lidx1 = tmp1;
				weight = t_idx;
				t_idx = 1 - t_idx;
			}

			// Weight is quantised to sixteenths. A full weight of 16 does not fit the low four
			// bits, so it becomes weight 0 on the previous index, with 0 wrapping to 8.
			offset_idx = (byte) (weight * 16);
			if (offset_idx == 0x10) {
				Log.i("cdling", "idx2 =" + lidx0 + lidx1);
				if (lidx0 >= 1)
					lidx0--;
				else
					lidx0 = 8;
				offset_idx = 0;
			}
			if (i == 0) {
				// Packs index*16 + weight; for example, 2*16 + 4 = 36. Values above 127 become
				// negative Java bytes but upload as the same unsigned byte. Each array needs
				// length 4.
				lookupPixelR[0] = (byte) (lidx0 * 16 + offset_idx);
				lookupPixelR[1] = (byte) 0;
				lookupPixelR[2] = (byte) 0;
				lookupPixelR[3] = (byte) 0;
			} else if (i == 1) {
				lookupPixelG[0] = (byte) (lidx0 * 16 + offset_idx);
				lookupPixelG[1] = (byte) 0;
				lookupPixelG[2] = (byte) 0;
				lookupPixelG[3] = (byte) 0;
			} else if (i == 2) {
				lookupPixelB[0] = (byte) (lidx0 * 16 + offset_idx);
				lookupPixelB[1] = (byte) 0;
				lookupPixelB[2] = (byte) 0;
				lookupPixelB[3] = (byte) 0;
			}

		}
	}

}
