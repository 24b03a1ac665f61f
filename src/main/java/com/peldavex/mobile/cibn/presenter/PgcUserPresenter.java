/*
 * Posts a PgcUserRequest to GET_PGC_USER through the shared APIHttpUtils and passes the parsed
 * PgcUserResponse, or an error message, to the ResourceListContract view. The view field is the
 * only state, and once it is cleared every later reply is dropped.
 */
package com.peldavex.mobile.cibn.presenter;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.PgcUserRequest;
import com.peldavex.mobile.cibn.beans.PgcUserResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.contract.ResourceListContract;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;

/**
 * Loads a content maker's page and one page of its videos (getPgcUser) for
 * ResourceListActivity. refreshRecommend detaches the view.
 */
public class PgcUserPresenter implements ResourceListContract.Presenter {
    /**
     * Not final, so that refreshRecommend can set it to null; each reply checks it first.
     */
    ResourceListContract.View view;

    public PgcUserPresenter(ResourceListContract.View view) {
        this.view = view;
    }

    @Override
    public void loadResources(PgcUserRequest request) {
        APIHttpUtils.getInstance().postObject(HttpConstants.GET_PGC_USER, request, new APIHttpCallback() {
            @Override
            public void onResult(String content, HttpException error, String msg) {
                // Checked inside the reply, so a request sent before detaching never reaches the
                // view.
                if (view == null) return;
                if (TextUtils.isEmpty(content)) {
                    // With no content, the message from the HTTP layer is shown as given.
                    view.showErrorMessage(msg);
                    return;
                }
                ResponseInfoBase<PgcUserResponse> rsp = ResponseInfoBase.fromJson(content, PgcUserResponse.class);
                if (rsp != null && rsp.status == 1 && rsp.data != null) {
                    view.showResourceList(rsp.data);
                } else {
                    // An unreadable reply shows msg; a readable failure shows errorDesc, even when
                    // it is empty.
                    view.showErrorMessage(rsp == null ? msg : rsp.errorDesc);
                }
            }
        });
    }

    @Override
    public void refreshRecommend() {
        view = null;
    }
}
