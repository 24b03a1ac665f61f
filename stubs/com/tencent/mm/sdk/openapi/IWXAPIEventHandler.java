/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: no WeChat client talks to this app, so requests are not sent and pay stays unpaid. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
