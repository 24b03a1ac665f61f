package com.galvinor.sdk.image.report;

/**
 * Kinds of events the image SDK reports.
 */
public enum EventType {
    SDK_3D_INFO
}
