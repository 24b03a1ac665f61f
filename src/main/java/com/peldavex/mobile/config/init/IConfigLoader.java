package com.peldavex.mobile.config.init;

/**
 * Values of the device's 3D/initConfig.properties; -1 where a key is missing or not a number.
 */
public interface IConfigLoader {

    int getImageValue();

    int getStlValue();

    int getChahuValue();

    int getObjValue();

    int getDepthValue();

    int getMediaValue();

    int readInt(String key);
}
