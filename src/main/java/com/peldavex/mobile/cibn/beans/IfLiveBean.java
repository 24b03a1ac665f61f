/*
 * Carries one live id as a public int that the constructor sets.
 */
package com.peldavex.mobile.cibn.beans;

public class IfLiveBean {
    public int liveId;
    public IfLiveBean(int liveId){
        this.liveId = liveId;
    }
}
