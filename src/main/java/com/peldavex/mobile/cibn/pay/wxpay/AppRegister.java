/*
 * Broadcast receiver that, each time it receives a broadcast, builds a WeChat API handle on the
 * given context and registers this app's ID from Constants with WeChat.
 */
package com.peldavex.mobile.cibn.pay.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 收到广播时将应用注册到微信
 */

public class AppRegister extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        msgApi.registerApp(Constants.APP_ID);
    }
}
