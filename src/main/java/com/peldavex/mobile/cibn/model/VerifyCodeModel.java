/*
 * Sends and checks verification codes through the shared APIHttpUtils. Both requests use a handler
 * from replyTo, so they report to IVerifyCodeModelCallback in the same way.
 */
package com.peldavex.mobile.cibn.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.RegisterCheckVerifyCodeInfo;
import com.peldavex.mobile.cibn.beans.RegisterGetVerifyCodeInfo;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;

/** Posts to getVerifyCode and checkVerifyCode. */
public class VerifyCodeModel implements IVerifyCodeModel {

    @Override
    public void getVerifyCode(RegisterGetVerifyCodeInfo info, IVerifyCodeModelCallback callback) {
        APIHttpUtils.getInstance().postObject(HttpConstants.GET_VERIFY_CODE, info, replyTo(callback));
    }

    @Override
    public void checkVerifyCode(RegisterCheckVerifyCodeInfo info, IVerifyCodeModelCallback callback) {
        APIHttpUtils.getInstance().postObject(HttpConstants.CHECK_VERIFY_CODE, info, replyTo(callback));
    }

    /**
     * Static because it needs only the callback; a new handler is made for each request so each
     * reply reaches its own caller.
     */
    private static APIHttpCallback replyTo(final IVerifyCodeModelCallback callback) {
        return new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                // The data is parsed as a plain Object because only the status and errorDesc are
                // read.
                ResponseInfoBase<Object> reply = ModelReplies.parse(result, Object.class);
                // There is no data check here, so a status-1 reply succeeds even when it carries
                // no data.
                if (ModelReplies.succeeded(reply)) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(ModelReplies.errorOf(result, reply));
                }
            }
        };
    }
}
