package com.peldavex.mobile.cibn.development.configs;

/**
 * Development switch of the HTTP layers: true would make them use their test/debug hosts instead
 * of the release hosts. Those test hosts are fixed addresses of the vendor's internal network,
 * so this build always answers false and every request goes to the configured release host.
 */
public class ConfigLoader {

    public static boolean isDevelopmentMode() {
        return false;
    }

    public static boolean isDebug() {
        return isDevelopmentMode();
    }

    public static boolean isTestEnvironment() {
        return isDevelopmentMode();
    }
}
