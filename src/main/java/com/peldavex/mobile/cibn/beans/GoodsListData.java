/*
 * Pairs the goods on offer with the payment methods available for them.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

/**
 * Request and data of the goods list of the member purchase.
 */
public class GoodsListData {
    public List<GoodsInfo> goodsList;
    /**
     * Fills the payment method list shown next to the goods.
     */
    public List<PaymentMethodInfo> paymentMethodInfoList;

    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public List<PaymentMethodInfo> getPaymentMethodInfoList() {
        return paymentMethodInfoList;
    }

    public void setPaymentMethodInfoList(List<PaymentMethodInfo> paymentMethodInfoList) {
        this.paymentMethodInfoList = paymentMethodInfoList;
    }
}
