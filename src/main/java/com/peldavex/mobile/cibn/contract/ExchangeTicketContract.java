/*
 * Pairs a presenter that loads tickets and exchanges one with a view that shows a loading state,
 * the ExchangeTicketResponse, an error, or a completed exchange.
 */
package com.peldavex.mobile.cibn.contract;

import com.peldavex.mobile.cibn.beans.ExchangeTicketResponse;
import com.peldavex.mobile.cibn.view.IBaseView;

public interface ExchangeTicketContract {

    interface View extends IBaseView {

        void showTicketLoading();

        void showExchangeTicketResult(ExchangeTicketResponse response);

        void showError(String message);

        void onTicketExchanged();

    }

    interface Presenter {

        void loadTickets();

        void exchangeTicket();

    }

}
