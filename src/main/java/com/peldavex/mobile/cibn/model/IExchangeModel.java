/*
 * Contract of the exchange request; results arrive through the shared OnModelCallbackListener type
 * rather than a nested callback.
 */
package com.peldavex.mobile.cibn.model;

import com.peldavex.mobile.cibn.beans.ExchangeRequest;
import com.peldavex.mobile.cibn.beans.ExchangeResponse;
import com.peldavex.mobile.cibn.model.callback.OnModelCallbackListener;

/** Exchanges a code for a membership. */
public interface IExchangeModel {
    void exchange(ExchangeRequest request, OnModelCallbackListener<ExchangeResponse> listener);
}
