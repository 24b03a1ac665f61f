package com.peldavex.mobile.cibn.model;

import com.peldavex.mobile.cibn.beans.IfLiveBean;
import com.peldavex.mobile.cibn.beans.response.IfLiveInfoBean;

/** Asks whether a live show is on and where it plays. */
public interface IIfLiveModel {
    void requestIfLive(IfLiveBean request, IIfLiveModelCallback callback);

    interface IIfLiveModelCallback {
        void onSuccess(IfLiveInfoBean bean);

        void onError(String ret_msg);
    }
}
