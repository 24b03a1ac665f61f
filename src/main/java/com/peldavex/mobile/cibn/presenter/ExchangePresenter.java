/*
 * Presenter for redeeming an activation code. submitExchange sends the request through
 * ExchangeModel and, while a view is set, shows the response on success or calls
 * incrementLoadCount on error. loadExchangeInfo sets the view to null, so later callbacks do
 * nothing.
 */
package com.peldavex.mobile.cibn.presenter;

import com.peldavex.mobile.cibn.beans.ExchangeRequest;
import com.peldavex.mobile.cibn.beans.ExchangeResponse;
import com.peldavex.mobile.cibn.contract.ExchangeContract;
import com.peldavex.mobile.cibn.model.ExchangeModel;
import com.peldavex.mobile.cibn.model.IExchangeModel;
import com.peldavex.mobile.cibn.model.callback.OnModelCallbackListener;
import com.peldavex.mobile.cibn.model.callback.ResponseMessage;

/**
 * 兑换激活码界面的Presenter
 */

public class ExchangePresenter implements ExchangeContract.Presenter {

    ExchangeContract.View view;
    IExchangeModel model;

    public ExchangePresenter(ExchangeContract.View view) {
        this.view = view;
        model = new ExchangeModel();
    }

    @Override
    public void submitExchange(ExchangeRequest request) {
        model.exchange(request, new OnModelCallbackListener<ExchangeResponse>() {
            @Override
            public void onSuccess(ExchangeResponse response) {
                if (view != null) {
                    view.showExchangeResult(response);
                }
            }

            @Override
            public void onError(ResponseMessage responseMessage) {
                if (view != null) {
                    // The details in responseMessage are not passed to the view.
                    view.incrementLoadCount();
                }
            }
        });
    }

    @Override
    public void loadExchangeInfo() {
        view = null;
    }
}
