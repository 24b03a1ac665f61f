package com.peldavex.sdk.video.common;

/**
 * Names of the 3D film parameters that VideoSdk.setParam accepts.
 */
public enum FilmParam {
    pitch,
    slant,
    ctview,
    vod,
    film_type,
    rgbmod,
    CameraX,
    CameraY
}
