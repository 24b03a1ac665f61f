/*
 * Holds a layout type alongside a SingleInfo slot and a DoubleInfo slot, each set independently.
 * Nothing here ties the type to which slot is filled, and unset slots stay null.
 */
package com.peldavex.mobile.cibn.beans.found;

public class FoundInfo {
    private int layouttype;
    private SingleInfo singleInfo;
    private DoubleInfo doubleInfo;

    public int getLayouttype() {
        return layouttype;
    }

    public void setLayouttype(int layouttype) {
        this.layouttype = layouttype;
    }

    public SingleInfo getSingleInfo() {
        return singleInfo;
    }

    public void setSingleInfo(SingleInfo singleInfo) {
        this.singleInfo = singleInfo;
    }

    public DoubleInfo getDoubleInfo() {
        return doubleInfo;
    }

    public void setDoubleInfo(DoubleInfo doubleInfo) {
        this.doubleInfo = doubleInfo;
    }
}
