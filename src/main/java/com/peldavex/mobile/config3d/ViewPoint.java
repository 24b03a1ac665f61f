package com.peldavex.mobile.config3d;

/**
 * The stored 3D view point: VP01 is stored as 0, VP02 as 1.
 */
public enum ViewPoint {
    VP01,
    VP02
}
