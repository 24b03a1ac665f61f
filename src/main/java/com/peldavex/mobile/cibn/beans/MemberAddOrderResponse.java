/*
 * Reply to an order submission. Only the fields of the chosen payment path are filled, and the
 * others are null. Every value is a string, including the amount and the timestamp.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Data of an order submission: the order number and amount, the fields of the pay SDK that pays it (Alipay: partner, seller, notify url, signature; WeChat: partner id, prepay id, nonce, timestamp, sign) and the page (tourl) of a web payment.
 */
public class MemberAddOrderResponse {
    public String orderNo;
    /**
     * Amount as text; parse it before doing any arithmetic.
     */
    public String orderAmount;
    /**
     * Subject and body describe the order to the payment SDK.
     */
    public String subject;
    public String body;
    /**
     * Alipay fields: partner, seller and notify URL.
     */
    public String partner;
    public String seller_id;
    public String notify_url;
    /**
     * Signature string for the Alipay order.
     */
    public String aplipaySigResult;
    /**
     * WeChat fields: partner id and prepay id.
     */
    public String partnerid;
    public String prepayid;
    /**
     * The WeChat nonce and timestamp go with sign in the payment call.
     */
    public String noncestr;
    public String timestamp;
    public String sign;
    /**
     * Page to open for a web payment instead of an SDK call.
     */
    public String tourl;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getAplipaySigResult() {
        return aplipaySigResult;
    }

    public void setAplipaySigResult(String aplipaySigResult) {
        this.aplipaySigResult = aplipaySigResult;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTourl() {
        return tourl;
    }

    public void setTourl(String tourl) {
        this.tourl = tourl;
    }
}
