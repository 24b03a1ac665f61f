/*
 * Carries one live id as a public int that the constructor sets.
 */
package com.peldavex.mobile.cibn.beans;

public class GetLiveDetailsBean {

    public int liveId;

    public GetLiveDetailsBean(int liveId) {
        this.liveId = liveId;
    }
}
