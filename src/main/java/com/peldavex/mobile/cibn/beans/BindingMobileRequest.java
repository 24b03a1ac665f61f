/*
 * Carries a username, a mobile number, a verification code and a code type; the constructors are
 * the only place the private fields are set, and afterwards they are only read.
 */
package com.peldavex.mobile.cibn.beans;

public class BindingMobileRequest {

    private String username;
    private String mobile;
    private String verifyCode;
    private int type;


    /**
     * 更改绑定手机参数
     * @param username          用户名
     * @param mobile            手机号
     * @param verifyCode        验证码
     * @param type              验证码类型
     */
    public BindingMobileRequest(String username, String mobile, String verifyCode, int type) {
        this.username = username;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.type = type;
    }

    /**
     * 更改为新手机参数
     * @param username          用户名
     * @param mobile            新手机号
     * @param verifyCode        与新手机号对应的验证码
     */
    public BindingMobileRequest(String username, String mobile, String verifyCode) {
        // This three-argument form fixes type at 6 for the new-number case, while the
        // four-argument form above lets the caller choose the type.
        this.username = username;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.type = 6;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public int getType() {
        return type;
    }

    /**
     * Prints all four fields and quotes the three strings.
     */
    @Override
    public String toString() {
        return "BindingMobileRequest{" +
                "username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                ", type=" + type +
                '}';
    }
}
