/*
 * Sends one subject-list request with the caller's SpecialInfoBean and passes the decoded answer
 * to the view: show gets the page data, and requestFailed gets a message. The callback reads the
 * view field when the answer arrives, not when the request is sent, so a detach in between
 * silences it.
 */
package com.peldavex.mobile.cibn.presenter;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.SpecialInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoSubjectList;
import com.peldavex.mobile.cibn.contract.SubjectListContract;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;

/**
 * Loads one page of the subject (album) list (getSpecialList). load() detaches the view.
 */
public class SubjectListPresenter implements SubjectListContract.Presenter {
    SubjectListContract.View view;

    public SubjectListPresenter(SubjectListContract.View view) {
        this.view = view;
    }

    @Override
    public void loadSubjectList(SpecialInfoBean rootBean) {
        APIHttpUtils.getInstance().postObject(HttpConstants.GET_SPECIAL_LIST, rootBean, new APIHttpCallback() {
            @Override
            public void onResult(String content, HttpException error, String msg) {
                // A null view means the view was never given or has been detached, so the answer
                // is dropped before any parsing.
                if (view == null) return;
                if (TextUtils.isEmpty(content)) {
                    view.requestFailed(msg);
                    return;
                }
                ResponseInfoBase<VideoSubjectList> rsp = ResponseInfoBase.fromJson(content, VideoSubjectList.class);
                // Success needs a parsed envelope, a status of exactly 1 and non-null data; for
                // example, status 1 with null data still fails.
                if (rsp != null && rsp.status == 1 && rsp.data != null) {
                    view.show(rsp.data);
                } else {
                    // When fromJson returns null, the transport message is shown; otherwise the
                    // server's errorDesc is shown.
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
