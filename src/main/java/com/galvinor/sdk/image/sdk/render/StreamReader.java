/*
 * Reads a whole text stream into one string with the platform default charset, joining lines
 * without separators.
 */
package com.galvinor.sdk.image.sdk.render;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamReader {
    /**
     * Returns null for a null stream or a read error, and closes the reader, and with it the
     * stream, in both outcomes. readLine strips line terminators, so "a\nb" becomes "ab".
     */
    public static String readStream(InputStream inputStream) {
        String text = null;
        if (inputStream != null) {
            StringBuffer stringBuffer = new StringBuffer();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null)
                        break;
                    stringBuffer.append(line);
                }
                bufferedReader.close();
                return stringBuffer.toString();
            } catch (IOException e) {
                // read failed, fall through and return null
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return text;
    }
}
