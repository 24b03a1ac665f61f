/*
 * Holds a type and mobile number; the one-argument constructor fills type with the string "1".
 */
package com.peldavex.mobile.cibn.beans;

public class RegisterGetVerifyCodeInfo {
    public String type;
    public String mobile;

    public RegisterGetVerifyCodeInfo(String type, String mobile) {
        this.type = type;
        this.mobile = mobile;
    }

    public RegisterGetVerifyCodeInfo(String mobile) {
        this.type = "1";
        this.mobile = mobile;
    }
}
