/*
 * Mutable holder for a single int version code, which defaults to 0.
 */
package com.peldavex.mobile.cibn.beans;

public class Bean {

    int versionCode;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

}
