/*
 * Holds one avatar file string with a plain setter and getter.
 */
package com.peldavex.mobile.cibn.beans;

public class PostInfo {

    String avatarFile;

    public void setAvatarFile(String avatarFile) {
        this.avatarFile = avatarFile;
    }

    public String getAvatarFile(){
        return avatarFile;
    }
}
