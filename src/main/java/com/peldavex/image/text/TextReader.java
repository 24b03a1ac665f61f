package com.peldavex.image.text;

import java.io.InputStream;

/**
 * Reads a whole text (a shader source) from a stream.
 */
public interface TextReader {
    String readText(InputStream in);
}
