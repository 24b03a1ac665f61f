/*
 * Reads an InputStream to its end into a byte array, in 128-byte chunks through a buffered
 * wrapper.
 */
package com.peldavex.mobile.depthimage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The utility class for Java InputStream object
 */
public final class StreamUtils {

    /**
     * Always tries to close the given stream, so callers must not reuse it. Returns null instead
     * of throwing when a read fails.
     */
    public static byte[] readAllBytes(InputStream inputStream) {
        BufferedInputStream inputStream1 = new BufferedInputStream(inputStream);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] bytes = new byte[128];
            // read returns -1 only at end of stream; any other count is written as it comes.
            for (int len = 0; (len = inputStream1.read(bytes)) != -1; ) {
                //把读取的数据写到byte数组里
                outputStream.write(bytes, 0, len);
            }
            outputStream.flush();
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                inputStream1.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
