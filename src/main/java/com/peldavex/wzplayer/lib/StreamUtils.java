/*
 * Reads an InputStream fully, either as text with line breaks removed or as raw bytes. Both
 * methods return null for a null stream or a read error and close the stream once done.
 */
package com.peldavex.wzplayer.lib;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils {
    /**
     * Line terminators are dropped, so "a\nb" comes back as "ab". The platform default charset is
     * used.
     */
    public static String readText(InputStream in) {
        if (in == null) {
            return null;
        }

        StringBuffer result = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String currentLine = "";

            while ((currentLine = reader.readLine()) != null) {
                result.append(currentLine);
            }

            // The stream is closed only on success here; the catch block closes it on failure.
            reader.close();
        } catch (IOException e) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            return null;
        }

        return result.toString();
    }

    public static byte[] readBytes(InputStream in) {
        byte[] bs = null;
        if (in == null) return bs;
        BufferedInputStream bin = new BufferedInputStream(in);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] tmp = new byte[128];
            int count = -1;
            // The stream is read in 128-byte chunks until read returns -1, and each chunk's actual
            // count is copied.
            while ((count = bin.read(tmp)) != -1) {
                bos.write(tmp, 0, count);
            }
            bs = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bs;
    }
}
