/*
 * Presenter that hands common and picture orders to a CommonPayModle, and passes a member order
 * response straight to the view. The model is built with this presenter, so it can call back into
 * it.
 */
package com.peldavex.mobile.cibn.presenter;

import com.peldavex.mobile.cibn.beans.CommonAddOrderBean;
import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;
import com.peldavex.mobile.cibn.beans.PictureAddOrderBean;
import com.peldavex.mobile.cibn.model.CommonPayModle;
import com.peldavex.mobile.cibn.view.ICommenPayView;

/**
 * 简单的Presenter
 *
 */

public class CommonPayPresenter implements ICommenPayPresenter {

    ICommenPayView view;
    CommonPayModle model;

    public CommonPayPresenter(ICommenPayView view) {
        this.view = view;
        this.model = new CommonPayModle(this);
    }

    @Override
    public void submitCommonOrder(final CommonAddOrderBean commonAddOrderBean) {
        model.addCommonOrder(commonAddOrderBean);
    }

    @Override
    public void submitPictureOrder(final PictureAddOrderBean pictureOrderBean) {
        model.addPictureOrder(pictureOrderBean);
    }

    @Override
    public void submitMemberOrder(MemberAddOrderResponse o) {
        // The view from the constructor is used directly, with no null check.
        view.getOrderResponse(o);

    }
}
