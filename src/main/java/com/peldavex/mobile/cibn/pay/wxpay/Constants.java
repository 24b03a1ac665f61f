/*
 * Holds the WeChat app ID, merchant number and signing key that the payment classes in this
 * package read.
 */
package com.peldavex.mobile.cibn.pay.wxpay;

public class Constants {

	/**微信应用ID*/
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**微信支付商户号*/
	public static final String MCH_ID = "YOUR_MCH_ID";
    /**微信支付密钥*/
	public static final String API_KEY = "YOUR_API_KEY";

}
