/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: no WeChat client talks to this app, so requests are not sent and pay stays unpaid. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            /** No WeChat client: nothing is sent, no answer comes back (a pay order stays unpaid). */
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            /** No WeChat client delivers results, so no intent holds one. */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
