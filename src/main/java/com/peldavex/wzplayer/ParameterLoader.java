/*
 * Produces 3D display parameters from built-in defaults. When external storage is mounted and
 * wz_3d_params.properties exists at its root, values from that file override the defaults.
 * centerview, pitch, slant, xtalk and xfwidth are each parsed on their own, so one bad value only
 * leaves that field at its default. reserved, crossOffset and port are never read from the file.
 */
package com.peldavex.wzplayer;

import android.os.Environment;

import com.peldavex.wzplayer.lib.DisplayParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public final class ParameterLoader {

    /**
     * Returns defaultValue when value cannot be parsed, including when it is null. It prints the
     * stack trace instead of throwing.
     */
    private static double parseDouble(String value, double defaultValue) {
        double theValue = defaultValue;
        try {
            theValue = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theValue;
    }

    public static DisplayParams loadParameters() {
        DisplayParams params = new DisplayParams();
        params.reserved = 0.0d;
        params.pitch = 5.567f;
        params.slant = 2.145f;
        params.ctView = 10.0f;
        params.xfWidth = 0.1357f;
        params.xtalk = 30.0f;
        params.crossOffset = -2.0f;
        params.port = 0;
        if (StorageUtil.isExternalStorageMounted()) {
            FileInputStream stream = null;
            String filePath = new StringBuilder()
                    .append(StorageUtil.isExternalStorageMounted() ? Environment
                            .getExternalStorageDirectory().getAbsolutePath()
                            : null).append(File.separator)
                    .append("wz_3d_params.properties").toString();
            File configFile = new File(filePath);
            if (configFile.exists()) {
                try {
                    stream = new FileInputStream(configFile);
                    Properties config = new Properties();
                    config.load(stream);
                    params.ctView = (float) parseDouble(config.getProperty(
                            "centerview", "10"), params.ctView);
                    params.pitch = (float) parseDouble(config.getProperty(
                            "pitch", "5.567"), params.pitch);
                    params.slant = (float) parseDouble(config.getProperty(
                            "slant", "2.145"), params.slant);
                    params.xtalk = (float) parseDouble(config.getProperty(
                            "xtalk", "30.0"), params.xtalk);
                    params.xfWidth = (float) parseDouble(config.getProperty(
                            "xfwidth", "0.1357"), params.xfWidth);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The close runs in finally so the stream is released whether loading
                    // succeeded or not; close errors are only printed.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return params;
    }
}
