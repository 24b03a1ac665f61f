/*
 * Starts WeChat login from a lazily created single instance. login records the LOGIN skip type
 * with WXEntryActivityUtil, then sends a SendAuth request with a fixed scope and state.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.peldavex.mobile.cibn.share.WXEntryActivitySkipType;
import com.peldavex.mobile.cibn.share.WXEntryActivityUtil;

public class WeChatAdapter {

    private static WeChatAdapter instance;
    private IWXAPI api;
    private String appId = "YOUR_WECHAT_APP_ID";

    private String scope = "snsapi_userinfo";
    /**
     * The WeChat OAuth flow echoes this value back in the authorization response.
     */
    private String state = "wechat_sdk_dfsj3d";

    private WeChatAdapter() {

    }

    /**
     * The first check avoids locking once the instance exists; the second keeps two racing threads
     * from both creating one.
     */
    public static WeChatAdapter getInstance() {
        if (instance == null) {
            synchronized (WeChatAdapter.class) {
                if (instance == null) {
                    instance = new WeChatAdapter();
                }
            }
        }
        return instance;
    }

    public void login(Context context) {
        WXEntryActivityUtil.setSkipType(WXEntryActivitySkipType.LOGIN);
        // The API object is created and registered again with the given context's application
        // context on every login call.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        api.sendReq(req);
    }

}
