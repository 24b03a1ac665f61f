/*
 * Holds the primary image's MIME string and decoded bytes for its owner.
 */
package com.peldavex.mobile.depthimage;

public final class ImageInfo {
    String mime;
    public byte[] data;

    final GoogleDepthImage owner;

    public ImageInfo(GoogleDepthImage owner) {
        this.owner = owner;
    }
}
