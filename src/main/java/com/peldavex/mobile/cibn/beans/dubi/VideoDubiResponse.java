/*
 * Wraps one int flag with a getter and a setter; the flag is 0 until set.
 */
package com.peldavex.mobile.cibn.beans.dubi;

public class VideoDubiResponse {
    private int isdubi;

    public int getIsdubi() {
        return isdubi;
    }

    public void setIsdubi(int isdubi) {
        this.isdubi = isdubi;
    }
}
