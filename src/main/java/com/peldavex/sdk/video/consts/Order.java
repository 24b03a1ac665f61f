package com.peldavex.sdk.video.consts;

/**
 * Sub-pixel order of the panel.
 */
public enum Order {
    RGB,
    BGR
}
