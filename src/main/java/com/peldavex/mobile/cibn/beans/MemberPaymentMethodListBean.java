package com.peldavex.mobile.cibn.beans;

/**
 * One payment method of the member purchase: the same id, name and icon url as PaymentMethodInfo.
 */
public class MemberPaymentMethodListBean extends PaymentMethodInfo {
}
