package com.galvinor.depth.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Depth Image Decoder.
 * This is to get an image bitmap from an image file with the depth information.
 */
public class DepthImageDecoder {
	
    final int typeRaw = 0;
    final int typeGray = 1;
    final int typeRgb = 2;
    final int typeDepth = 3;
    public static final float depthLimits[]={70, 400, 1000, 2000, 4000, 6000};
    public static final int pixelOffsets[] = { 0, 66, 126, 176, 226, 251};
    public static final float depthScales[]={5, 10, 20, 40, 80, 100};
    public static String TAG = "DualCameraDepthImage";
    
    int headerIntE;
    byte flagByte;
    byte[] dataBlockC = new byte[3];
    byte[] dataBlockA = new byte[5];
    byte[] dataBlockB = new byte[3];
    int headerIntA;
    int headerIntB;
    int headerIntC;
    int headerIntD;
    short reservedA;
    short reservedB;
    short rawWidth;
    short rawHeight;
    short[] pairValues = new short[4];
    short depthWidth;
    short depthHeight;
    byte[] idBytes = new byte[8];
    byte scaleCode;
    byte rotation;

    byte heightHigh;
    byte heightLow;
    byte widthHigh;
    byte widthLow;
    byte typeHigh;
    byte typeLow;
  


    private final byte[] sourceData;
    private final int dataOffset;
    private final int dataLength;
    /**
     * Keeps a reference to the caller's array without copying it. The array must not change until
     * decoding ends.
     */
    public DepthImageDecoder(byte[] data, int offset, int length) {
        sourceData = data;
        dataOffset = offset;
        dataLength = length;
    }

    
    /**
     * Create a bitmap from an input data array. This function will
     * first check the header and then decode the depth data.
     *
     * @param data the input data array
     * @param offset the data start offset
     * @param length the data length
     * @return the bitmap with the depth map in it, or null if the data is too short.
     * @throws ArrayIndexOutOfBoundsException data or header length is out of range
     */
    public static Bitmap decode(byte[] data, int offset, int length) {
    	Log.d(TAG, "decodeByteArray Header: ");
        DepthImageDecoder decoder = new DepthImageDecoder(data, offset, length);
        if (!decoder.parseHeader()) return null;
    	Log.d(TAG, "decodeByteArray Data: ");
        return decoder.decodeDepth();
    }
    
    /**
     * Check and parse the header. This should be a 64 bytes header.
     * If length is not enough to include the 64 bytes header, 
     * index out of range exception should be thrown.
     * 
     * @return true once the header has been read.
     * @throws ArrayIndexOutOfBoundsException
     */
    public boolean parseHeader() {
        byte[] data = sourceData;
        int pos = dataOffset;
        int limit = dataLength;
        // OR-ing the two values is negative if either one is, so this single test rejects a
        // negative offset or length.
        if (((pos | limit) < 0) || (data.length < pos + limit)) {
            throw new ArrayIndexOutOfBoundsException();
        }
    	// The header takes 64 bytes. The fields below are read from fixed offsets inside it.
    	if (dataLength < 64) throw new ArrayIndexOutOfBoundsException();
        flagByte = data[pos + 60];
        for (int i = 0; i<3; i++){
        	dataBlockC[i] = data[pos + 61 +i];
        }
        // Little-endian 32-bit value with byte 56 lowest. The 0xff mask stops sign extension: byte
        // 0x80 would otherwise become -128.
        headerIntE = (data[pos + 56])&0xff;
        headerIntE |= (data[pos + 57]&0xff)<<8;
        headerIntE |= (data[pos + 58]&0xff)<<16;
        headerIntE |= (data[pos + 59]&0xff)<<24;
        
        for (int i = 0; i<3; i++){
        	dataBlockB[i] = data[pos + 53 +i];
        }
   
        for (int i = 0; i<5; i++){
        	dataBlockA[i] = data[pos + 48 +i];
        }
        headerIntA = (data[pos + 32])&0xff;
        headerIntA |= (data[pos + 33]&0xff)<<8;
        headerIntA |= (data[pos + 34]&0xff)<<16;
        headerIntA |= (data[pos + 35]&0xff)<<24;
        
        headerIntB = (int)(data[pos + 36])&0xff;
        headerIntB |= (data[pos + 37]&0xff)<<8;
        headerIntB |= (data[pos + 38]&0xff)<<16;
        headerIntB |= (data[pos + 39]&0xff)<<24;
        
        headerIntC = data[pos + 40]&0xff;
        headerIntC |= (data[pos + 41]&0xff)<<8;
        headerIntC |= (data[pos + 42]&0xff)<<16;
        headerIntC |= (data[pos + 43]&0xff)<<24;
        
        headerIntD = (int)(data[pos + 44])&0xff;
        headerIntD |= (data[pos + 45]&0xff)<<8;
        headerIntD |= (data[pos + 46]&0xff)<<16;
        headerIntD |= (data[pos + 47]&0xff)<<24;
        
        // Little-endian 16-bit values
        reservedA = (short) (data[pos + 28] & 0xff | (data[pos + 29] & 0xff) << 8);
    	reservedB = (short) (data[pos + 30] & 0xff | (data[pos + 31] & 0xff) << 8);

    	// The cast to short makes values above 32767 negative.
    	rawWidth = (short) (data[pos + 24] & 0xff | (data[pos + 25] & 0xff) << 8);
    	rawHeight = (short) (data[pos + 26] & 0xff | (data[pos + 27] & 0xff) << 8);
    	
    	pairValues[0] = (short) (data[pos + 16] & 0xff | (data[pos + 17] & 0xff) << 8);
    	pairValues[1] = (short) (data[pos + 18] & 0xff | (data[pos + 19] & 0xff) << 8);
    	pairValues[2] = (short) (data[pos + 20] & 0xff | (data[pos + 21] & 0xff) << 8);
    	pairValues[3] = (short) (data[pos + 22] & 0xff | (data[pos + 23] & 0xff) << 8);

    	
    	depthWidth = (short) (data[pos + 12] & 0xff | (data[pos + 13] & 0xff) << 8);
    	depthHeight = (short) (data[pos + 14] & 0xff | (data[pos + 15] & 0xff) << 8);


        for (int i = 0; i<8; i++){
        	idBytes[i] = data[pos + 4 + i];
        }


        // Byte 3 holds two 4-bit fields, so scaleCode and rotation each range from 0 to 15. Bytes
        // 0 to 2 are split the same way.
        scaleCode = (byte)((data[pos + 3] & 0xf0)>>4);
        rotation = (byte)(data[pos + 3] & 0x0f);
        heightHigh = (byte)((data[pos + 2] & 0xf0)>>4);
        heightLow = (byte)(data[pos + 2] & 0x0f);
        widthHigh = (byte)((data[pos + 1] & 0xf0)>>4);
        widthLow = (byte)(data[pos + 1] & 0x0f);
        typeHigh = (byte)((data[pos + 0] & 0xf0)>>4);
        typeLow = (byte)(data[pos + 0] & 0x0f);

        
        return true;
    }
    
    
    /**
     * Decode the depth map following the header.
     *              
     * @return the bitmap presenting the depth map, or null if the data is too short
     */
    public Bitmap decodeDepth() {
        Log.d(TAG, "start decodeData");
    	
    	Bitmap bmp = null;
        /* Skip the header*/
        byte[] data = sourceData;
        // Depth pixels start right after the 64-byte header.
        int pos = dataOffset + 64;
        int limit = dataLength - 64;
        
        if (((pos | limit) < 0) || (data.length < pos + limit)) {
            throw new ArrayIndexOutOfBoundsException();
        }
    	// Needs at least one byte per pixel. Extra trailing bytes are ignored.
    	if (limit < depthWidth * depthHeight){
    		Log.d(TAG, "The length (" + limit + ") is not match the depthWidth (" 
    		+ depthWidth + ") and depthHeight (" + depthHeight + ")");
            return null;
    	}
  
        int numPixels = depthWidth * depthHeight;
        
    	Log.d(TAG, "the start allocation");
    	ByteBuffer map = ByteBuffer.allocate(numPixels);
    	map.put(data,pos,numPixels);
    	// copyPixelsFromBuffer reads from the buffer's current position, so rewind after the put.
    	// ALPHA_8 uses exactly one byte per pixel.
    	map.rewind();
    	Log.d(TAG, "the end allocation");
    	bmp = Bitmap.createBitmap(depthWidth, depthHeight, Bitmap.Config.ALPHA_8);
    	bmp.copyPixelsFromBuffer(map);
    	
		Matrix matRotate = new Matrix();

		int div = 1;
		int longSide = rawWidth > rawHeight ? rawWidth : rawHeight;

		// Largest power of two that keeps the long side at 960 or more
		int next = 1;
		// Example: longSide 4000 gives div 4, so 4000 / 4 = 1000. Any longSide below 960 keeps div
		// at 1.
		while(longSide/next >= 960){
			div = next;
			next *= 2;
		}
		
    	// If raw and depth orientations differ, the depth map is scaled with width and height
    	// swapped. Every division is floating-point division. For raw 4000x3000, depth 300x400 and div 4,
    	// the scale is (10/4, 10/4) = (2.5, 2.5).
    	if((rawWidth > rawHeight && depthWidth < depthHeight) || (rawWidth < rawHeight && depthWidth > depthHeight)){
    		matRotate.setScale((float)rawWidth/depthHeight/div, (float)rawHeight/depthWidth/div);
    		// rotation 1 turns the map by -90 degrees, rotation 2 by -180.
    		matRotate.postRotate(rotation*(-90));
        	bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matRotate, true);
        	Log.d("WZ2D", "rotate.");
    	}else{
    		matRotate.setScale((float)rawWidth/depthWidth/div, (float)rawHeight/depthHeight/div);
    		matRotate.postRotate(rotation*(-90));
        	bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matRotate, true);
    	}
    	
        Log.d(TAG, "end decodeData");
        return bmp;
    }
   
}
