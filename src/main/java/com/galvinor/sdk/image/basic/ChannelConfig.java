/*
 * Reads the channel value from a fixed properties file in the system config folder;
 * ImageController.getChannel caches whatever this returns.
 */
package com.galvinor.sdk.image.basic;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class ChannelConfig {
    static final String[] fastModels;
    static final String[] otherModels;
    static {
        fastModels = new String[] { "mt6735", "sun8i" };
        otherModels = new String[] { "mt6592", "mt8392" };
    }
    
    public static String readChannel() {
        String channel = "";
        try {
            final File file = new File("/etc/k3dx.properties");
            if (file.exists()) {
                final Properties pp = new Properties();
                try (FileInputStream in = new FileInputStream(file)) {
                    pp.load(in);
                }
                channel = pp.getProperty("channel");
            }
        } catch (Exception ex) {}
        // Gives an empty string when the file is missing or cannot be read, and null when the file
        // exists but has no channel key.
        return channel;
    }
}
