/*
 * Holds one order as nine String fields with getters and setters and no constructor, so every
 * field is null until assigned.
 */
package com.peldavex.mobile.cibn.beans.response;

/**
 * One order of the user's order list as the all-orders screen shows it.
 */
public class OrderInfo {
    public String productName;
    /**
     * The price is text, so adding up or comparing prices needs parsing first, and a value that is
     * not a number would fail there.
     */
    public String productPrice;
    public String orderedDate;
    /**
     * endDate and endTime are kept as two separate strings, as are orderedDate and paymentTime, so
     * nothing here keeps the end after the order or checks any of them.
     */
    public String endDate;
    public String endTime;
    public String orderState;
    public String paymentAct;
    public String paymentTime;
    public String paymentTools;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getOrderedDate() {
        return orderedDate;
    }

    public void setOrderedDate(String orderedDate) {
        this.orderedDate = orderedDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getPaymentAct() {
        return paymentAct;
    }

    public void setPaymentAct(String paymentAct) {
        this.paymentAct = paymentAct;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getPaymentTools() {
        return paymentTools;
    }

    public void setPaymentTools(String paymentTools) {
        this.paymentTools = paymentTools;
    }
}
