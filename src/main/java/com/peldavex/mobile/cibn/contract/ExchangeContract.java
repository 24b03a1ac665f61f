/*
 * Pairs an exchange presenter, which loads exchange info and submits an ExchangeRequest, with a
 * view that shows the ExchangeResponse and can increment a load counter.
 */
package com.peldavex.mobile.cibn.contract;

import com.peldavex.mobile.cibn.beans.ExchangeRequest;
import com.peldavex.mobile.cibn.beans.ExchangeResponse;
import com.peldavex.mobile.cibn.view.IBaseView;

public interface ExchangeContract {

    interface View extends IBaseView {
        void showExchangeResult(ExchangeResponse response);

        void incrementLoadCount();
    }

    interface Presenter {
        void loadExchangeInfo();
        void submitExchange(ExchangeRequest request);
    }

}
