package com.peldavex.mobile.cibn.view;

import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;
import com.peldavex.mobile.cibn.beans.MemberPaymentMethodListBean;
import com.peldavex.mobile.cibn.beans.MemberTypeListBean;

import java.util.List;

/**
 * The open-membership screen: member types, payment methods, and the created order to pay.
 */
public interface IOpenMemberView extends IBaseView {
    void showMemberTypes(List<MemberTypeListBean> memberTypeListBeans);

    void showPaymentMethods(List<MemberPaymentMethodListBean> paymentMethodListBeans);

    void onOrderCreated(MemberAddOrderResponse data);
}
