/*
 * Holds the GDepth attribute strings and decoded depth bytes that
 * GoogleDepthImage.parseXmpMetadata fills.
 */
package com.peldavex.mobile.depthimage;

/**
 * The class represent Google depth infomation.
 */
public final class DepthInfo {
    String format;
    public String near;
    public String far;
    String mime;
    public byte[] data;

    final GoogleDepthImage owner;

    public DepthInfo(GoogleDepthImage owner) {
        this.owner = owner;
    }
}
