package com.peldavex.image.util;

import java.io.InputStream;

/**
 * Opens a file of the APK's assets folder through the class path (no Context needed); null when
 * the file is not there.
 */
public class AssetLoader {
    public InputStream load(String name) {
        ClassLoader loader = AssetLoader.class.getClassLoader();
        InputStream in = loader.getResourceAsStream("assets/" + name);
        return in != null ? in : loader.getResourceAsStream(name);
    }
}
