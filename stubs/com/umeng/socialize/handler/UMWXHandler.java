/* Stand-in for UMeng social share (com.umeng.socialize), which no registry serves: no share client is reached; a share answers through its listener, the share board lets the callback pick the first offered platform. */
package com.umeng.socialize.handler;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** The WeChat share handler: its WeChat API and the handler of WeChat's answers. */
public class UMWXHandler extends UMSSOHandler {
    private IWXAPI api;
    private final IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
        }
    };

    public IWXAPIEventHandler getWXEventHandler() {
        return eventHandler;
    }

    public IWXAPI getWXApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, config != null ? config.appId : null);
        }
        return api;
    }
}
