/*
 * Bundles a type, mobile number and verifyCode with a remove value for a check request; the
 * three-argument constructor leaves remove at 0.
 */
package com.peldavex.mobile.cibn.beans;

public class RegisterCheckVerifyCodeInfo {
    public String type;
    public String mobile;
    public String verifyCode;
    public int remove;

    public RegisterCheckVerifyCodeInfo(String type, String mobile, String verifyCode) {
        this.type = type;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.remove = 0;
    }

    /**
     * Same as the three-argument form, but takes remove from the caller.
     */
    public RegisterCheckVerifyCodeInfo(String type, String mobile, String verifyCode, int remove) {
        this.type = type;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.remove = remove;
    }

}
