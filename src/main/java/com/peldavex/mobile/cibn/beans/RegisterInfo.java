/*
 * Holds the username, password, numeric type, verifyCode and from value of a registration, all set
 * by the single constructor and public for direct change.
 */
package com.peldavex.mobile.cibn.beans;

public class RegisterInfo {
    public String username;
    public String password;
    public int type;
    public String verifyCode;
    public int from;

    public RegisterInfo(String username, String password,int type, String verifyCode, int from) {
        this.username = username;
        this.password = password;
        this.type = type;
        this.verifyCode = verifyCode;
        this.from = from;
    }
}
