/*
 * Carries a user's account fields as plain strings plus a nested ExtenInfo, with a getter and
 * setter for each field and a toString that prints all eleven fields. A static helper,
 * checkExtenInfoValid, checks that the nested Ext_3rdacc list exists and that its first entry is
 * set, so callers can run it before reading that entry.
 */
package com.peldavex.mobile.cibn.ztelogin.bean;

public class User {
    private String mobile;
    private String email;
    private String pwd;
    private String nickname;
    private String ext;
    private String token;
    private String uid;
    private String ucuid;
    private String username;
    private String exten;
    /**
     * Can be null when it was never set, so code reading the Ext_3rdacc list should go through
     * checkExtenInfoValid first.
     */
    private ExtenInfo extenInfo;

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getPwd() {
        return pwd;
    }

    public String getNickname() {
        return nickname;
    }

    public String getExt() {
        return ext;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUcuid() {
        return ucuid;
    }

    public String getUsername() {
        return username;
    }

    public String getExten() {
        return exten;
    }

    public ExtenInfo getExtenInfo() {
        return extenInfo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUcuid(String ucuid) {
        this.ucuid = ucuid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setExten(String exten) {
        this.exten = exten;
    }

    public void setExtenInfo(ExtenInfo extenInfo) {
        this.extenInfo = extenInfo;
    }

    /**
     * Returns true only when the first Ext_3rdacc entry can be read without a null check; a null
     * user throws NullPointerException on the first getter call.
     */
    public static boolean checkExtenInfoValid(User user) {
        boolean isValid = false;

        // The && chain short-circuits left to right, so each getter runs only after the step
        // before it proved non-null. For example, a null list stops at the second test, an empty
        // list stops at size, and [null, x] gives false because only index 0 is checked.
        if (user.getExtenInfo() != null
                && user.getExtenInfo().getExt_3rdacc() != null
                && user.getExtenInfo().getExt_3rdacc().size() > 0
                && user.getExtenInfo().getExt_3rdacc().get(0) != null) {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public String toString() {
        return "User{" +
                "mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", pwd='" + pwd + '\'' +
                ", nickname='" + nickname + '\'' +
                ", ext='" + ext + '\'' +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                ", ucuid='" + ucuid + '\'' +
                ", username='" + username + '\'' +
                ", exten='" + exten + '\'' +
                ", extenInfo=" + extenInfo +
                '}';
    }
}
