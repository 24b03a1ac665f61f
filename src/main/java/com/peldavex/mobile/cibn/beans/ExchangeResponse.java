/*
 * Mutable holder for one int exchange id, 0 until set.
 */
package com.peldavex.mobile.cibn.beans;

public class ExchangeResponse {

    private int exchangeId;

    public int getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(int exchangeId) {
        this.exchangeId = exchangeId;
    }

}
