package com.galvinor.depth.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Base for frame-based 3D image files. detectType inspects only the file's trailing bytes.
 */
public abstract class Image3DBase {
    /**
     * The offset of the main JPEG
     */
     protected int mainOffset;
    /**
     * The length of the main JPEG
     */
     protected int mainLength;

    /**
     * The offset of the EDOF JPEG
     */
     protected int edofOffset;

    /**
     * The length of the depth info data
     */
    protected int depthInfoLength;
    /**
     * The offset of the depth info data
     */
    protected int depthInfoOffset;
    protected byte[] buffer;
    protected int edofLength;


    /**
     *  test the file is the 3D format supported by class
     *
     * @param url the path of the 3d image file to check fomat.
     * @return the type 0 to 4 if it is a supported file, or -1 if not.
     */
    public static int detectType(String url) {
        Log.d("Images3D", "Check the file " + url + " for Other image 3D.");
        int type = -1;
        RandomAccessFile fr = null;
        try {
            fr = new RandomAccessFile(url, "r");
            // The trailer is the last 12 bytes: a big-endian int, then a big-endian long. A file
            // shorter than 12 bytes makes seek throw, and detectType returns -1.
            fr.seek(fr.length() - 12);
            int tail_size = fr.readInt();
            long tailer = -1;
            byte pic3DType;
            // Only a trailer size of 1 is accepted. Any other value returns -1.
            if (tail_size == 1) {
                tailer = fr.readLong();
                // Second-lowest byte of the long, which is the byte at file length - 2.
                pic3DType = (byte) ((tailer >> 8) & 0xFF);
                // The type byte is masked out before comparing with the trailer signature
                if ((tailer | 0xff00L) == 6294398698441801472L) {
                    // Type bytes 65 to 69 map to 0 to 4. Any other byte leaves -1.
                    switch (pic3DType) {
                        case 65: {type = 0; break;}
                        case 66: {type = 1; break;}
                        case 67: {type = 2; break;}
                        case 68: {type = 3; break;}
                        case 69: {type = 4; break;}
                        default:break;
                    }
                }
            }

        } catch (Exception e) {
            Log.d("Images3D", "The Exception occured: " + e);
            type = -1;

        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                Log.e("Images3D", "Exception: " + e);
            }
        }
        return type;
    }

    /**
     * get the frame picture from the 3D image file
     *
     * @param index the index of the frame picture to get
     * @return If success return the colored picture otherwise return NULL.
     */
    public abstract Bitmap decodeFrame(int index);

}
