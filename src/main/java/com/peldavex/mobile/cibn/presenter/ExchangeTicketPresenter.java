/*
 * Presenter for the ticket-exchange screen. loadTickets first reads the stored user-info JSON. If
 * there is no user or no mobile number, it calls onTicketExchanged and returns without a request.
 * Otherwise it requests tickets with a null request and shows the result, the loading state for a
 * null response, or the error message. exchangeTicket clears the view.
 */
package com.peldavex.mobile.cibn.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.beans.ExchangeTicketResponse;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.contract.ExchangeTicketContract;
import com.peldavex.mobile.cibn.model.ExchangeTicketModel;
import com.peldavex.mobile.cibn.model.IExchangeTicketModel;
import com.peldavex.mobile.cibn.model.callback.OnModelCallbackListener;
import com.peldavex.mobile.cibn.model.callback.ResponseMessage;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

/**
 * 兑换影票Presenter in MVP
 */
public class ExchangeTicketPresenter implements ExchangeTicketContract.Presenter {

    ExchangeTicketContract.View view;
    IExchangeTicketModel model;

    public ExchangeTicketPresenter(ExchangeTicketContract.View view) {
        this.view = view;
        model = new ExchangeTicketModel();
    }

    @Override
    public void loadTickets() {
        String userInfoJson = SharePrefUtils.getUserInfo();
        Gson gson = new Gson();
        // Gson returns null for null or empty JSON, which the next check treats like a missing
        // user.
        UserInfo userInfo = gson.fromJson(userInfoJson, UserInfo.class);
        if (userInfo == null || TextUtils.isEmpty(userInfo.mobile)) {
            if (view != null) {
                view.onTicketExchanged();
            }
            return;
        }

        model.requestTickets(null, new OnModelCallbackListener<ExchangeTicketResponse>() {
            @Override
            public void onSuccess(ExchangeTicketResponse response) {
                if (view != null) {
                    if (response != null) {
                        view.showExchangeTicketResult(response);
                    } else {
                        // A null response shows the loading state rather than an error.
                        view.showTicketLoading();
                    }
                }
            }

            @Override
            public void onError(ResponseMessage responseMessage) {
                if (view != null) {
                    view.showError(responseMessage.getMessage());
                }
            }
        });
    }

    @Override
    public void exchangeTicket() {
        // Clears the view; every callback checks it, so late results are dropped.
        view = null;

    }
}
