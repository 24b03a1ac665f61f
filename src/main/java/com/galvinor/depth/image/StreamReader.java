package com.galvinor.depth.image;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads stream data into a byte array.
 */
public final class StreamReader {
    /**
     * Read all bytes from the input stream and close it.
     *
     * @param in InputStream
     * @return the bytes read, or null if the input is null or reading failed.
     */
    public static byte[] readAll(InputStream in) {
        if (in == null){
            return null;
        }
        BufferedInputStream inStream = new BufferedInputStream(in);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] output = null;
        try {
            int searchLength = 128;
            byte[] buffer = new byte[searchLength];
            int c = -1;
            // read may return fewer bytes than the buffer holds, so only c bytes are written.
            while ((c = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, c);
            }
            outStream.flush();
            // After an IOException this stays null and any bytes already read are dropped.
            output = outStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    // Also closes the caller's stream.
                    in.close();
                    inStream.close();
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return output;
    }
}
