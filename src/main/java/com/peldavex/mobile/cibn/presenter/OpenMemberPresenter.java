/*
 * Reads the user/addOrder reply inline instead of through ModelReplies, with the same rules. An
 * empty result toasts the network text, and status 1 with data goes to
 * IOpenMemberView.onOrderCreated. Any other reply toasts the server's errorDesc or the general
 * data-error text.
 */
package com.peldavex.mobile.cibn.presenter;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.MemberAddOrderParameter;
import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.IOpenMemberView;

/**
 * Creates a membership order (user/addOrder); the created order goes to the view for payment, a
 * failure shows the server's message.
 */
public class OpenMemberPresenter {
    /**
     * May be null; a successful order is then dropped without any toast.
     */
    private final IOpenMemberView view;

    public OpenMemberPresenter(IOpenMemberView view) {
        this.view = view;
    }

    public void submitOrder(MemberAddOrderParameter parameter) {
        APIHttpUtils.getInstance().postObject(HttpConstants.USER_PATH + "addOrder", parameter, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                // Returns before parsing, so fromJson never receives an empty string.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showShortToastInThread("请检查网络");
                    return;
                }
                ResponseInfoBase<MemberAddOrderResponse> reply = ResponseInfoBase.fromJson(result, MemberAddOrderResponse.class);
                // All three checks are needed: an unreadable reply, a status other than 1, and
                // missing data each fall through to the toast.
                if (reply != null && reply.status == 1 && reply.data != null) {
                    if (view != null) {
                        view.onOrderCreated(reply.data);
                    }
                } else {
                    ToastUtils.showShortToastInThread(reply != null && !TextUtils.isEmpty(reply.errorDesc) ? reply.errorDesc : "返回数据异常");
                }
            }
        });
    }
}
