/*
 * Read-only status code, message and resulting nickname; nothing in the class sets them, so they
 * stay 0 or null unless set reflectively.
 */
package com.peldavex.mobile.cibn.beans;

public class EditNickNameResponse {

    private int status;
    private String message;
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
