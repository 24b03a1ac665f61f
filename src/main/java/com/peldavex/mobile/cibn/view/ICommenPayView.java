package com.peldavex.mobile.cibn.view;

import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;

/**
 * A screen that submits orders through CommonPayPresenter and receives the placed order.
 */
public interface ICommenPayView {
    void getOrderResponse(MemberAddOrderResponse response);
}
