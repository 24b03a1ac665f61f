/*
 * Sends an exchange request through the shared APIHttpUtils and reports to a generic
 * OnModelCallbackListener. Failures are wrapped in a ResponseMessage that also carries the HTTP
 * exception.
 */
package com.peldavex.mobile.cibn.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.ExchangeRequest;
import com.peldavex.mobile.cibn.beans.ExchangeResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.model.callback.OnModelCallbackListener;
import com.peldavex.mobile.cibn.model.callback.ResponseMessage;

/** Posts the exchange to "user/exchange". */
public class ExchangeModel implements IExchangeModel {

    @Override
    public void exchange(ExchangeRequest request, final OnModelCallbackListener<ExchangeResponse> listener) {
        APIHttpUtils.getInstance().postObject("user/exchange", request, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                ResponseInfoBase<ExchangeResponse> reply = ModelReplies.parse(result, ExchangeResponse.class);
                // Only the status is checked here, so a status-1 reply without data reaches
                // onSuccess as null.
                if (ModelReplies.succeeded(reply)) {
                    listener.onSuccess(reply.data);
                } else {
                    // The text follows ModelReplies.errorOf, and e is passed along unchanged for
                    // the listener to inspect.
                    listener.onError(new ResponseMessage(ModelReplies.errorOf(result, reply), e));
                }
            }
        });
    }
}
