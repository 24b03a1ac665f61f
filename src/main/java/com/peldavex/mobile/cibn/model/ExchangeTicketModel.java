/*
 * Fetches exchange tickets through the shared APIHttpUtils and reports to an
 * OnModelCallbackListener. Success gives onSuccess the parsed ExchangeTicketResponse; failure
 * gives onError a ResponseMessage holding the ModelReplies text and the HTTP exception.
 */
package com.peldavex.mobile.cibn.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.ExchangeTicketRequest;
import com.peldavex.mobile.cibn.beans.ExchangeTicketResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.model.callback.OnModelCallbackListener;
import com.peldavex.mobile.cibn.model.callback.ResponseMessage;

/** Posts to "user/getExchangeTicket"; a null request is sent as an empty one. */
public class ExchangeTicketModel implements IExchangeTicketModel {

    @Override
    public void requestTickets(ExchangeTicketRequest request, final OnModelCallbackListener<ExchangeTicketResponse> listener) {
        APIHttpUtils.getInstance().postObject("user/getExchangeTicket",
                request == null ? new ExchangeTicketRequest() : request, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                ResponseInfoBase<ExchangeTicketResponse> reply = ModelReplies.parse(result, ExchangeTicketResponse.class);
                // Only status 1 is required, so a reply without data reaches onSuccess as null and
                // listeners must check for it.
                if (ModelReplies.succeeded(reply)) {
                    listener.onSuccess(reply.data);
                } else {
                    // An empty result yields NETWORK_ERROR, a readable reply with a non-empty
                    // errorDesc yields that text, and anything else yields DATA_ERROR.
                    listener.onError(new ResponseMessage(ModelReplies.errorOf(result, reply), e));
                }
            }
        });
    }
}
