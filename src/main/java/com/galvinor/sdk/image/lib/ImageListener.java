/*
 * Marker type with no methods, held by the surface view through setListener.
 */
package com.galvinor.sdk.image.lib;

public interface ImageListener {

}
