package com.peldavex.sdk.video.consts;

/**
 * The two 3D view points; VP01 shows the views in the source order, VP02 swaps them.
 */
public enum ViewPoint {
    VP01,
    VP02
}
