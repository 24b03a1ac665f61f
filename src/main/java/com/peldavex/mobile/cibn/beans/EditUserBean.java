/*
 * Carries only the new nickname.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Request of the nickname change.
 */
public class EditUserBean {
    public String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
