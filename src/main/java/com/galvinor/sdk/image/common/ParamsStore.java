/*
 * Persists part of a ThreeDParams as a Java properties file under a 3D folder on external storage.
 * The constructor makes sure the folder and an empty file exist, load parses the file into a new
 * ThreeDParams and save overwrites it. Each operation does nothing, or returns null, when external
 * storage is not mounted.
 */
package com.galvinor.sdk.image.common;

import com.galvinor.sdk.image.basic.StorageUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

public class ParamsStore
{
    public ParamsStore() {
        if (StorageUtils2.isExternalStorageMounted()) {
            final String defaultLocalPath = StorageUtils2.getExternalPath();
            String path = defaultLocalPath + File.separator + "3D";
            final File fpath = new File(path);
            // mkdir creates only the last folder; if it fails, createNewFile below throws and the
            // stack trace is printed.
            if (!fpath.exists()) {
                fpath.mkdir();
            }
            final File file = new File(path + File.separator + "3d_params.0");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Returns null when storage is unmounted, the file is missing or reading fails. An empty file,
     * as the constructor creates, loads as zeros with lrMode 2 and filmId "NONE".
     */
    public ThreeDParams load() {
        ThreeDParams params = null;
        if (StorageUtils2.isExternalStorageMounted()) {
            final String path = StorageUtils2.getExternalPath() + File.separator + "3D" + File.separator + "3d_params.0";
            final File file = new File(path);
            if (file.exists()) {
                try {
                    final FileInputStream fis = new FileInputStream(file);
                    final Properties ps = new Properties();
                    ps.load(fis);
                    final ThreeDParams loaded = new ThreeDParams();
                    loaded.slant = parseFloatOrZero(ps.getProperty("def.slant"));
                    loaded.pitch = parseFloatOrZero(ps.getProperty("def.pitch"));
                    loaded.ctview = parseFloatOrZero(ps.getProperty("def.ctview"));
                    loaded.offsetSlant = parseFloatOrZero(ps.getProperty("offset.slant"));
                    loaded.offsetPitch = parseFloatOrZero(ps.getProperty("offset.pitch"));
                    loaded.offsetCtview = parseFloatOrZero(ps.getProperty("offset.ctview"));
                    // lrmode parses as a float and is truncated, so "3" or "3.0" both give 3; a
                    // missing key falls back to "2".
                    loaded.lrMode = (int)parseFloatOrZero(ps.getProperty("lrmode", "2"));
                    loaded.filmId = ps.getProperty("filmId", "NONE");
                    fis.close();
                    params = loaded;
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }
    
    /**
     * Null or non-numeric input gives 0.0f.
     */
    private float parseFloatOrZero(final String valueStr) {
        try {
            if (valueStr != null) {
                return Float.parseFloat(valueStr);
            }
        }
        catch (Exception ex) {}
        return 0.0f;
    }
    
    /**
     * Only slant, pitch, ctview, their three offsets, filmId and lrMode are written; other fields
     * such as portrait or xtalk are not stored.
     */
    public void save(final ThreeDParams params) {
        if (StorageUtils2.isExternalStorageMounted()) {
            final String path = StorageUtils2.getExternalPath() + File.separator + "3D" + File.separator + "3d_params.0";
            try {
                File file = new File(path);
                if (file.exists()) {
                    // Deleting and recreating discards the old contents before the stream opens.
                    file.delete();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                Properties ps = new Properties();
                ps.setProperty("def.slant", "" + params.slant);
                ps.setProperty("def.pitch", "" + params.pitch);
                ps.setProperty("def.ctview", "" + params.ctview);
                ps.setProperty("offset.slant", "" + params.offsetSlant);
                ps.setProperty("offset.pitch", "" + params.offsetPitch);
                ps.setProperty("offset.ctview", "" + params.offsetCtview);
                // A null filmId is written as the text "null", which load then returns as it is.
                ps.setProperty("filmId", "" + params.filmId);
                ps.setProperty("lrmode", "" + params.lrMode);
                // The current date goes in as the file's comment line.
                ps.store(fos,""+new Date());
                fos.flush();
                fos.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
