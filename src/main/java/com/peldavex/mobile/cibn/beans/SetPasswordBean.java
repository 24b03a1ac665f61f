/*
 * Holds username, old and new password and a verifyCode; the three-argument constructor stores an
 * empty verifyCode instead of leaving it null.
 */
package com.peldavex.mobile.cibn.beans;

public class SetPasswordBean {
	public String oldPassword;
	public String password;
	public String verifyCode;
	public String username;

	public SetPasswordBean(String username, String oldPassword, String password) {
		this.username = username;
		this.oldPassword = oldPassword;
		this.password = password;
		this.verifyCode = "";
	}

	public SetPasswordBean(String username, String oldPassword, String password, String verifyCode) {
		this.username = username;
		this.oldPassword = oldPassword;
		this.password = password;
		this.verifyCode = verifyCode;
	}
}
