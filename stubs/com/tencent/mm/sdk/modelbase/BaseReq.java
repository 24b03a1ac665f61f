/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: no WeChat client talks to this app, so requests are not sent and pay stays unpaid. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;
}
