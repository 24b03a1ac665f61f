/*
 * Both order kinds post through the shared APIHttpUtils with a handler from orderReply. Goods and
 * picture orders therefore both parse as MemberAddOrderResponse and end in the same presenter
 * call. A failure becomes a toast and is not reported to the presenter.
 */
package com.peldavex.mobile.cibn.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.CommonAddOrderBean;
import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;
import com.peldavex.mobile.cibn.beans.PictureAddOrderBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;
import com.peldavex.mobile.cibn.presenter.CommonPayPresenter;
import com.peldavex.mobile.cibn.util.ToastUtils;

/**
 * Submits goods and picture orders. The order the server creates goes to the presenter, which
 * hands it to the view for payment; a failure shows the server's message.
 */
public class CommonPayModle {

    /**
     * Receives each created order through submitMemberOrder and is fixed at construction.
     */
    private final CommonPayPresenter presenter;

    public CommonPayModle(CommonPayPresenter presenter) {
        this.presenter = presenter;
    }

    public void addCommonOrder(CommonAddOrderBean commonAddOrderBean) {
        APIHttpUtils.getInstance().postObject(HttpConstants.PRODUCT_ADD_PRODUCT_ORDER, commonAddOrderBean, orderReply());
    }

    public void addPictureOrder(PictureAddOrderBean pictureAddOrderBean) {
        APIHttpUtils.getInstance().postObject(HttpConstants.USER_ADD_PICTURE_ORDER, pictureAddOrderBean, orderReply());
    }

    /**
     * Builds a new callback for each request. Success needs status 1 and non-null data; otherwise
     * the toast text comes from ModelReplies.errorOf, so an empty result shows NETWORK_ERROR.
     */
    private APIHttpCallback orderReply() {
        return new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                ResponseInfoBase<MemberAddOrderResponse> reply = ModelReplies.parse(result, MemberAddOrderResponse.class);
                if (ModelReplies.succeeded(reply) && reply.data != null) {
                    presenter.submitMemberOrder(reply.data);
                } else {
                    // The presenter hears nothing of the failure; only the user sees it.
                    ToastUtils.showShortToastInThread(ModelReplies.errorOf(result, reply));
                }
            }
        };
    }
}
