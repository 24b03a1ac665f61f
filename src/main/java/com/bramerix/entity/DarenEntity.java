/*
 * Pairs an avatar URL with a nickname; the no-argument constructor leaves both null, and both
 * fields are package-visible, so same-package code can skip the setters.
 */
package com.bramerix.entity;

public class DarenEntity {
    String avtarUrl;
    String  nickname;

    public DarenEntity(){

    }

    public DarenEntity(String avtarUrl, String nickname) {
        this.avtarUrl = avtarUrl;
        this.nickname = nickname;
    }

    public String getAvtarUrl() {
        return avtarUrl;
    }

    public void setAvtarUrl(String avtarUrl) {
        this.avtarUrl = avtarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
