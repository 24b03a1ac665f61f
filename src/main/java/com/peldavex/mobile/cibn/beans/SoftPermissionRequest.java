/*
 * The only constructor always overwrites the initial type of 1 with its argument.
 */
package com.peldavex.mobile.cibn.beans;

public class SoftPermissionRequest {
    private int type = 1;

    public SoftPermissionRequest(int type) {
        this.type = type;
    }
}
