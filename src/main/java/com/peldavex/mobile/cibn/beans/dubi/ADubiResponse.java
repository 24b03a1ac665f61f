package com.peldavex.mobile.cibn.beans.dubi;

/**
 * Whole reply of isDubi.
 */
public class ADubiResponse extends com.peldavex.mobile.cibn.beans.response.ResponseInfoBase<VideoDubiResponse> {


    /** isdubi of the reply's data, 0 when there is none. */
    public int getIsDubi() {
        return data == null ? 0 : data.getIsdubi();
    }
}
