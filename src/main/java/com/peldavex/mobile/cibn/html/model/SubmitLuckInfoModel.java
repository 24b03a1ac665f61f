/*
 * Submits luck info to the server through the shared APIHttpUtils instance and reports to the
 * caller's callback whether the save was accepted. The nested ResultCallback parses the reply with
 * ResponseInfoBase.fromJson using MyBean as the payload type and looks only at the error code. An
 * empty reply or a nonzero code produces onError with a message, and code 0 produces onSuccess.
 */
package com.peldavex.mobile.cibn.html.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.MyBean;
import com.peldavex.mobile.cibn.beans.lottery.SubmitLuckInfoRequest;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

public class SubmitLuckInfoModel implements ISubmitLuckInfoModel {
    @Override
    public void submitLuckInfo(SubmitLuckInfoRequest postRequest, final ISubmitLuckInfoModelCallback callback) {
        // Posts to the "toSaveLuckInfo" action. ResultCallback passes the outcome to
        // callback.
        APIHttpUtils.getInstance().postObject("toSaveLuckInfo", postRequest, new ResultCallback(this, callback));
    }

    /**
     * Carries the caller's callback into the asynchronous reply handler.
     */
    static class ResultCallback implements APIHttpCallback {
        final SubmitLuckInfoModel model;

        final ISubmitLuckInfoModel.ISubmitLuckInfoModelCallback callback;

        ResultCallback(SubmitLuckInfoModel model, ISubmitLuckInfoModel.ISubmitLuckInfoModelCallback callback) {
            this.model = model;
            this.callback = callback;
        }

        @Override
        public void onResult(String response, HttpException e, String s) {
            // Empty text stops here, so it is never parsed.
            if ("".equals(response) || response.length() == 0) {
                callback.onError("服务器返回为空!");
                return;
            }
            // Only the error code of the parsed reply is used. The MyBean payload is not read.
            ResponseInfoBase responseInfoBase = ResponseInfoBase.fromJson(response, MyBean.class);
            // For example, error code 7 ends here with a message holding 7 and the server's
            // description. Only 0 continues to onSuccess.
            if (responseInfoBase.getErrorCode() != 0) {
                callback.onError("服务器返回错误，ErrorCode：" + responseInfoBase.getErrorCode() + ",des:" + responseInfoBase.getErrorDesc());
                return;
            }
            callback.onSuccess();
        }
    }
}
