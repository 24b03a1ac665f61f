/*
 * Keeps bitmaps near a 960-pixel longer side: scaleToLimit shrinks an already decoded bitmap
 * proportionally, while decodeSampled reads only the encoded bounds first and then decodes with a
 * power-of-two sample size.
 */
package com.galvinor.depth.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils2 {
	public static Bitmap scaleToLimit(Bitmap srpBmp) {
        int width = srpBmp.getWidth();
        int height = srpBmp.getHeight();

        int max = 960;
        int size = width > height ? width : height;
        if  (size > max) {
        	// Example: 1920 by 1080 gives size 1920, so tw is 960 and th is 540; integer division
        	// rounds down.
        	int tw = width * max / size;
        	int th = height * max / size;
        	
        	if (tw != width || th != height) {
                return Bitmap.createScaledBitmap(srpBmp, tw, th, false);        		
        	}
        }

        return srpBmp;
	}

    public static Bitmap decodeSampled(byte[] data) {
        Bitmap bmp = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data,0,data.length,options);

        int ymax = options.outWidth >= options.outHeight? options.outWidth : options.outHeight;
        int sample = 1;
        int step = 1;
        int max = 960;
        // Example: a longer side of 2000 still gives at least 960 when divided by 1 and by 2, so
        // sample ends at 2 and step 4 stops the loop; anything under 1920 decodes at full size.
        while(ymax/step >= max) {
            sample = step;
            step *= 2;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable=true;

        bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        return bmp;
    }
}
