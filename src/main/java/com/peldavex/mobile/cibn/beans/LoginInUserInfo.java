/*
 * Public-field login payload with three constructors: one takes every field, one builds a password
 * login with type 1, and one builds a third-party login with type 2 and platform "weixin". The two
 * shorter forms fill each unused string with an empty string instead of null and set gender to 0.
 * So a field they build stays non-null unless a caller passes null or later reassigns it.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * 登陆发送的用户信息
 *
 */
public class LoginInUserInfo {

    public String username;
    public int type;
    public String password;
    public String platform;
    public String nickname;
    public String avatar;
    public String uid;
    public String code;
    public int gender;
    public int from;

    /**
     * 登录（全部参数）
     * @param username
     * @param type
     * @param password
     * @param platform
     * @param nickname
     * @param avatar
     * @param uid
     * @param code
     * @param gender
     * @param from
     */
    public LoginInUserInfo(String username, int type, String password, String platform, String nickname, String avatar, String uid, String code, int gender, int from) {
        this.username = username;
        this.type = type;
        this.password = password;
        this.platform = platform;
        this.nickname = nickname;
        this.avatar = avatar;
        this.uid = uid;
        this.code = code;
        this.gender = gender;
        this.from = from;
    }

    /**
     * 密码登录（用户名、登录密码）
     * @param username
     * @param password
     * @param from
     */
    public LoginInUserInfo(String username, String password, int from) {
        // Password login: type is fixed at 1, and every third-party field is blanked.
        this.username = username;
        this.type = 1;
        this.password = password;
        this.platform = "";
        this.nickname = "";
        this.avatar = "";
        this.uid = "";
        this.code = "";
        this.gender = 0;
        this.from = from;
    }

    /**
     * Third-party login from a code alone: username and password are empty, and platform is fixed
     * to "weixin".
     */
    public LoginInUserInfo(String code, int from) {
        this.username = "";
        this.type = 2;    //1：密码登录  2：第三方登录
        this.password = "";
        this.platform = "weixin";
        this.nickname = "";
        this.avatar = "";
        this.uid = "";
        this.code = code;
        this.gender = 0;
        this.from = from;
    }

    /**
     * Prints all ten fields in declaration order.
     */
    @Override
    public String toString() {
        return "LoginInUserInfo [username=" + username + ", type=" + type +

                ", password=" + password + ", platform=" + platform + ", nickname=" + nickname + ", avatar=" + avatar
                + ", uid=" + uid + ", code=" + code + ", gender=" + gender + ", from=" + from + "]";
    }

}
