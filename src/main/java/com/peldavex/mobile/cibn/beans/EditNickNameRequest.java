/*
 * Nickname-change parameters: the one-argument constructor takes a given nickname with autoname 0,
 * and the no-arg one uses empty text with autoname 1.
 */
package com.peldavex.mobile.cibn.beans;

public class EditNickNameRequest {

    private String nickname;
    private int autoname;    //0:输入用户名   1:自动获取

    public EditNickNameRequest(String nickname) {
        this.nickname = nickname;
        this.autoname = 0;
    }

    public EditNickNameRequest() {
        nickname = "";
        autoname = 1;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAutoname() {
        return autoname;
    }
}
