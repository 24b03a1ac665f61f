/*
 * Sends a goodluck request to the server and reports the result to the caller's callback.
 * requestGoodLuck posts the request through the shared APIHttpUtils instance. The nested
 * ResultCallback receives the reply text, parses it with ResponseInfoBase.fromJson as a
 * GoodLuckResponse, and calls onError for an empty reply, a nonzero error code or null data.
 * Otherwise it calls onSuccess with the parsed response.
 */
package com.peldavex.mobile.cibn.html.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.lottery.GoodLuckRequest;
import com.peldavex.mobile.cibn.beans.lottery.GoodLuckResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

public class H5GoodLuckModel implements IGoodLuckModel {
    @Override
    public void requestGoodLuck(GoodLuckRequest postRequest, final IGoodLuckModelCallback callback) {
        // Posts to the "toGoodluck" action. ResultCallback passes the outcome to callback.
        APIHttpUtils.getInstance().postObject("toGoodluck", postRequest, new ResultCallback(this, callback));
    }

    /**
     * Carries the caller's callback into the asynchronous reply.
     */
    static class ResultCallback implements APIHttpCallback {
        final H5GoodLuckModel model;

        final IGoodLuckModel.IGoodLuckModelCallback callback;

        ResultCallback(H5GoodLuckModel model, IGoodLuckModel.IGoodLuckModelCallback callback) {
            this.model = model;
            this.callback = callback;
        }

        @Override
        public void onResult(String response, HttpException e, String s) {
            // Empty text is rejected here, ahead of the JSON parse.
            if ("".equals(response) || response.length() == 0) {
                callback.onError("服务器返回为空!");
                return;
            }
            ResponseInfoBase responseInfoBase = ResponseInfoBase.fromJson(response, GoodLuckResponse.class);
            // Zero means success. Any other code builds a message from the code and the server's
            // description and stops.
            if (responseInfoBase.getErrorCode() != 0) {
                callback.onError("服务器返回错误，ErrorCode：" + responseInfoBase.getErrorCode() + ",des:" + responseInfoBase.getErrorDesc());
                return;
            }
            // GoodLuckResponse is the class passed to fromJson just above, and this cast depends
            // on the two matching.
            GoodLuckResponse goodLuckResponse = (GoodLuckResponse) responseInfoBase.data;
            // Missing data counts as a failure even when the error code was 0.
            if (goodLuckResponse == null) {
                callback.onError("服务器返回错误，ShareTypeResponse为空");
                return;
            }
            callback.onSuccess(goodLuckResponse);
        }
    }
}
