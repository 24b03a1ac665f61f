package com.peldavex.mobile.cibn.development.configs;

/**
 * Development switch: whether the HTTP layers use their test/debug hosts instead of the release
 * hosts. Read on every call, so a change takes effect at run time. Off unless the system property
 * "cibn.development" is "true" or setDevelopmentMode(true) was called.
 */
public class ConfigLoader {

    private static volatile Boolean developmentMode;

    public static void setDevelopmentMode(boolean enabled) {
        developmentMode = enabled;
    }

    public static boolean isDevelopmentMode() {
        Boolean mode = developmentMode;
        if (mode != null) {
            return mode;
        }
        return Boolean.parseBoolean(System.getProperty("cibn.development", "false"));
    }

    public static boolean isDebug() {
        return isDevelopmentMode();
    }

    public static boolean isTestEnvironment() {
        return isDevelopmentMode();
    }

    public static boolean a() {
        return isDevelopmentMode();
    }

    public static boolean d() {
        return isDevelopmentMode();
    }
}
