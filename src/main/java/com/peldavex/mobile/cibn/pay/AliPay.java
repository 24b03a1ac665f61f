/*
 * Mutable holder for four order fields: partner, seller id, merchant trade number and notify URL.
 * Values come in through the four-argument constructor or the setters and are stored as given,
 * with no checks. The no-argument constructor leaves all four null until each is set.
 */
package com.peldavex.mobile.cibn.pay;

public class AliPay {
    private String partner;
    private String sellerId;
    private String outTradeNo;
    private String notifyUrl;

    public AliPay(String partner, String sellerId, String outTradeNo, String notifyUrl) {
        this.partner = partner;
        this.sellerId = sellerId;
        this.outTradeNo = outTradeNo;
        this.notifyUrl = notifyUrl;
    }

    public AliPay() {
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
