/*
 * Wraps the WeChat SDK to launch an app payment from an order response returned by the server.
 * getInstance must be called before pay. On every call it creates a new API handle from the
 * activity's application context, registers the app ID and replaces the PayReq, all kept in static
 * fields shared by every caller, then returns the single instance. pay copies the server-supplied
 * partner ID, prepay ID, nonce, timestamp and signature into that PayReq and sends it through the
 * handle.
 */
package com.peldavex.mobile.cibn.pay.wxpay;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;

import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;

public class WxPayHelper {

    private static Activity activity;
    /**
     * Static and replaced on each getInstance call, so a later pay uses the handle from the most
     * recent call.
     */
    static IWXAPI api;
    static PayReq payReq;

    private static WxPayHelper instance = null;

    static String generateNonce;
    static String timeStamp;
    static String sign;

    private WxPayHelper() {
    }

    /**
     * 单例方式构建调用微信对象
     */
    public static WxPayHelper getInstance(Activity activity) {
        // These lines run on every call, not only the first. A fresh handle, built on the
        // application context, and a fresh PayReq are always used.
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), null);
        payReq = new PayReq();
        api.registerApp(Constants.APP_ID);

        if (instance == null) {
            instance = new WxPayHelper();
        }

        return instance;
    }

    /**
     * 具体的支付方法
     *
     * @param o 服务器解析json字符串完成的对象;
     */
    public void pay(MemberAddOrderResponse o) {
        // The signature is taken as is from the server response; no local signing happens on this
        // path.
        fillPayReq(o);
    }

    /**
     * 生成32位随机串
     *
     * @return 随机数的md5十六进制串
     */
    private String createNonceStr() {
        Random random = new Random();
        // Hashes a random integer in 0..9999 into a 32-character lowercase hex string.
        return MD5.hexMd5(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * 生成时间戳
     *
     * @return long 以秒为单位
     */
    private long currentTimeSeconds() {
        // Integer division drops the milliseconds, so 12345 ms becomes 12.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 创建签名
     */
    private String createSign(List<NameValuePair> params) {
        // Emits name=value& for each parameter in list order, then key=API_KEY, and takes the
        // uppercase MD5 hex. For example, [a=1, b=2] hashes "a=1&b=2&key=" followed by the key.
        // Nothing is sorted here, so the list order decides the result.
        StringBuilder paramStringBuilder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            paramStringBuilder.append(params.get(i).getName());
            paramStringBuilder.append('=');
            paramStringBuilder.append(params.get(i).getValue());
            paramStringBuilder.append('&');
        }
        paramStringBuilder.append("key=");
        paramStringBuilder.append(Constants.API_KEY);
        // If hexMd5 returned null, toUpperCase would throw a NullPointerException.
        String sign = MD5.hexMd5(paramStringBuilder.toString().getBytes()).toUpperCase();
        Log.e("WxPay", sign);
        return sign;
    }

    /**
     * 用订单返回的数据填充支付请求并发起支付
     */
    private void fillPayReq(MemberAddOrderResponse o) {
        payReq.appId = Constants.APP_ID;
        payReq.partnerId = o.getPartnerid();
        payReq.prepayId = o.getPrepayid();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = o.getNoncestr();
        payReq.timeStamp = o.getTimestamp();
        payReq.sign = o.getSign();
        // Sends at once, through whichever handle getInstance created last.
        sendPayRequest();
    }

    /**
     * 发起微信支付
     */
    private void sendPayRequest() {
        api.sendReq(payReq);
    }

}
