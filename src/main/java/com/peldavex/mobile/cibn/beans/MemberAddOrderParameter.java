/*
 * One request class serves both goods orders and picture print orders. Each flow fills only its
 * own ids, and the unused long ids stay 0.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Request of an order: the goods price (or picture and frame price) bought, the payment method and the buyer's contact.
 */
public class MemberAddOrderParameter {
    /**
     * Filled for a goods order and left 0 for a print order.
     */
    public long goodsPriceId;
    /**
     * Print order ids; framePriceId stays 0 when no frame is picked.
     */
    public long picturePriceId;
    public long framePriceId;
    /**
     * Both the id and the name of the chosen payment method are sent.
     */
    public long paymentMethodId;
    public String paymentMethodName;
    /**
     * Empty until an order number exists.
     */
    public String orderNo;
    /**
     * Count ordered; 0 by default.
     */
    public int num;
    public String name;
    public String phone;
    /**
     * Kept separate from phone and holds the text as given.
     */
    public String phoneNums;
    public String address;
    /**
     * Address and picture URL apply to a print order.
     */
    public String pictureUrl;
    /**
     * Free-text note on the order.
     */
    public String remrk;

    public long getGoodsPriceId() {
        return goodsPriceId;
    }

    public void setGoodsPriceId(long goodsPriceId) {
        this.goodsPriceId = goodsPriceId;
    }

    public long getPicturePriceId() {
        return picturePriceId;
    }

    public void setPicturePriceId(long picturePriceId) {
        this.picturePriceId = picturePriceId;
    }

    public long getFramePriceId() {
        return framePriceId;
    }

    public void setFramePriceId(long framePriceId) {
        this.framePriceId = framePriceId;
    }

    public long getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(long paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneNums() {
        return phoneNums;
    }

    public void setPhoneNums(String phoneNums) {
        this.phoneNums = phoneNums;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getRemrk() {
        return remrk;
    }

    public void setRemrk(String remrk) {
        this.remrk = remrk;
    }
}
