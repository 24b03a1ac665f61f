/*
 * Posts the caller's MyBean to the singing-list endpoint and turns the reply into one of two view
 * calls: show with the decoded TheVoiceOfChinaBean, or requestFailed with a message. Like the
 * other presenters, it keeps only a view reference, which the callback reads when the answer
 * arrives.
 */
package com.peldavex.mobile.cibn.presenter;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.MyBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.TheVoiceOfChinaBean;
import com.peldavex.mobile.cibn.contract.TheVoiceOfChinaContract;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;

/**
 * Loads the singing-contest channel page (getSingList). load() detaches the view.
 */
public class TheVoiceOfChinaPresenter implements TheVoiceOfChinaContract.Presenter {
    TheVoiceOfChinaContract.View view;

    public TheVoiceOfChinaPresenter(TheVoiceOfChinaContract.View view) {
        this.view = view;
    }

    @Override
    public void loadVoiceOfChina(MyBean rootBean) {
        APIHttpUtils.getInstance().postObject(HttpConstants.GET_SING_LIST, rootBean, new APIHttpCallback() {
            @Override
            public void onResult(String content, HttpException error, String msg) {
                // This is reached with a null view after load() has cleared the field, and the
                // reply is then ignored.
                if (view == null) return;
                // An empty body carries no envelope to read, so the message from the HTTP layer is
                // the only text available.
                if (TextUtils.isEmpty(content)) {
                    view.requestFailed(msg);
                    return;
                }
                ResponseInfoBase<TheVoiceOfChinaBean> rsp = ResponseInfoBase.fromJson(content, TheVoiceOfChinaBean.class);
                // Any status other than 1, or missing data, counts as a failure even when the body
                // parsed.
                if (rsp != null && rsp.status == 1 && rsp.data != null) {
                    view.show(rsp.data);
                } else {
                    // The transport message is used only when no envelope could be built;
                    // otherwise the server's errorDesc is used.
                    view.requestFailed(rsp == null ? msg : rsp.errorDesc);
                }
            }
        });
    }

    @Override
    public void load() {
        view = null;
    }
}
