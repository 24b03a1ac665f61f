/*
 * Pairs the payment method list with a goods list in one object. Both lists stay null until set,
 * so callers must check for null before iterating.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

/**
 * Request and data of user/getPaymentMethodList.
 */
public class PaymentMethodInfoList {
    public List<PaymentMethodInfo> paymentMethodInfoList;
    /**
     * This list is independent of paymentMethodInfoList, and either one may be set without the
     * other.
     */
    public List<GoodsInfo> goodsList;

    public List<PaymentMethodInfo> getPaymentMethodInfoList() {
        return paymentMethodInfoList;
    }

    public void setPaymentMethodInfoList(List<PaymentMethodInfo> paymentMethodInfoList) {
        this.paymentMethodInfoList = paymentMethodInfoList;
    }

    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }
}
