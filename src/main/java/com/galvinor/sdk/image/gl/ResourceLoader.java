package com.galvinor.sdk.image.gl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text resource (the shader files) from the class path: first under the given folder,
 * then from the APK's assets folder. Gives null when it is nowhere.
 */
public class ResourceLoader {

    public String loadResource(String folder, String name) {
        String path = (folder == null || folder.isEmpty()) ? name : folder + "/" + name;
        ClassLoader loader = ResourceLoader.class.getClassLoader();
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) {
            in = loader.getResourceAsStream("assets/" + path);
        }
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
