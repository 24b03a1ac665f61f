package com.peldavex.sdk.video.consts;

/**
 * Layout of the incoming video frame: plain 2D, side by side (half, full or right-left), top and
 * bottom (half, full or bottom-top), or the nine-view SK9 format.
 */
public enum SourceType {
    SRC_TYPE_NORMAL,
    SRC_TYPE_SBS_HALF,
    SRC_TYPE_SBS_FULL,
    SRC_TYPE_SBS_RL,
    SRC_TYPE_TB_HALF,
    SRC_TYPE_TB_FULL,
    SRC_TYPE_BT,
    SRC_TYPE_SK9
}
