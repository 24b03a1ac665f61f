/*
 * Carries one int exchange id, which the constructor sets and which is only read afterwards.
 */
package com.peldavex.mobile.cibn.beans;

public class ExchangeRequest {

    private int exchangeId;

    public ExchangeRequest(int exchangeId) {
        this.exchangeId = exchangeId;
    }

    public int getExchangeId() {
        return exchangeId;
    }
}
