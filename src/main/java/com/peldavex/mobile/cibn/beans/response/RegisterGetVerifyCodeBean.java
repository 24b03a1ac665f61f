/*
 * A single public String holding the returned verification code, which may be null.
 */
package com.peldavex.mobile.cibn.beans.response;

public class RegisterGetVerifyCodeBean {

	/**
	 * 服务器返回验证码，未返回短信通道的情况下，根据验证码的值版本特殊对待
	 */
	public String verifyCode;

}
