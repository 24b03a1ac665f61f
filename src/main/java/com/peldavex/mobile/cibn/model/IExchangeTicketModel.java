/*
 * Contract of the ticket request; ExchangeTicketModel accepts a null request, and results arrive
 * through OnModelCallbackListener.
 */
package com.peldavex.mobile.cibn.model;

import com.peldavex.mobile.cibn.beans.ExchangeTicketRequest;
import com.peldavex.mobile.cibn.beans.ExchangeTicketResponse;
import com.peldavex.mobile.cibn.model.callback.OnModelCallbackListener;

/** Loads the user's exchange tickets. */
public interface IExchangeTicketModel {
    void requestTickets(ExchangeTicketRequest request, OnModelCallbackListener<ExchangeTicketResponse> listener);
}
