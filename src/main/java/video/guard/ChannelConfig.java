/*
 * Reads a channel name from a properties file on the device's filesystem and falls back to an
 * empty string when the file is absent or cannot be read.
 */
package video.guard;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Config for channel
 */
public final class ChannelConfig {
    static final String[] chipsetsA = {"mt6735", "sun8i"};
    static final String[] chipsetsB = {"mt6592", "mt8392"};

    public static String getChannel() {
        try {
            File configFile = new File("/etc/k3dx.properties");
            // A missing file skips loading entirely and ends in the empty-string return below.
            if (configFile.exists()) {
                Properties props = new Properties();
                try (FileInputStream in = new FileInputStream(configFile)) {
                    props.load(in);
                }
                // getProperty returns null when the file exists but has no "channel" key, so
                // callers can get null as well as "".
                return props.getProperty("channel");
            }
        } catch (Exception e) {
        }
        // Any exception while opening, reading or parsing the file is swallowed, and the result is
        // the same empty string as for a missing file.
        return "";
    }
}
