/*
 * Mutable holder for one avatar file id string, null until set.
 */
package com.peldavex.mobile.cibn.beans;

public class AvatarInfo {
    String avatarFid;

    public String getAvatarFid() {
        return avatarFid;
    }

    public void setAvatarFid(String avatarFid) {
        this.avatarFid = avatarFid;
    }

}
