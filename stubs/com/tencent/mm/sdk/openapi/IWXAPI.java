/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: no WeChat client talks to this app, so requests are not sent and pay stays unpaid. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
