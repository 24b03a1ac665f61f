/*
 * Enumerates kinds of 3D image source; the view starts with the undefined kind.
 */
package com.galvinor.sdk.image.sdk.render;

public abstract class Image3dTypes {
    public static enum Image3dType {
        IMAGES_3_D_TYPE_UNDEFINE,
        IMAGES_3_D_TYPE_HW,
        IMAGES_3_D_TYPE_GOOGLE,
        IMAGES_3_D_TYPE_WZ,
        IMAGES_3_D_TYPE_OTHERS,
        IMAGES_3_D_TYPE_NOT_3D
    }
}
