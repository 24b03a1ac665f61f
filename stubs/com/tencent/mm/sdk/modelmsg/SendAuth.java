/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: no WeChat client talks to this app, so requests are not sent and pay stays unpaid. */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** An auth answer read from the extras of the callback intent; none means a failed auth. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            errCode = bundle != null ? bundle.getInt("errCode", ErrCode.ERR_COMM) : ErrCode.ERR_COMM;
            if (bundle != null) {
                errStr = bundle.getString("errStr");
                code = bundle.getString("code");
                state = bundle.getString("state");
                openId = bundle.getString("openId");
            }
        }
    }
}
