/*
 * Empty interface that setDepthCallback accepts and stores.
 */
package com.galvinor.sdk.image.sdk.gl;

public interface DepthCallback {
}
