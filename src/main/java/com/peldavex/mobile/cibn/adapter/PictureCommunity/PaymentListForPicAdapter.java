/*
 * A PaymentMethodListAdapter for the print order screen that lets callers swap in a new list of
 * methods through setData.
 */
package com.peldavex.mobile.cibn.adapter.PictureCommunity;

import android.widget.AbsListView;

import com.peldavex.mobile.cibn.adapter.PaymentMethodListAdapter;
import com.peldavex.mobile.cibn.beans.PaymentMethodInfo;

import java.util.List;

/**
 * The payment methods of the print order screen.
 */
public class PaymentListForPicAdapter extends PaymentMethodListAdapter {

    public PaymentListForPicAdapter(AbsListView listView, List<PaymentMethodInfo> items) {
        super(listView, items);
    }

    /**
     * Passes the list straight to the parent's setItems, which holds the items shown.
     */
    public void setData(List<PaymentMethodInfo> items) {
        setItems(items);
    }
}
