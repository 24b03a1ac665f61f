/*
 * Handles the reply to a playback authentication request. An empty body shows a network toast;
 * otherwise the JSON is parsed into PlayAuthenticationInfo and only error code 400 is acted on.
 */
package com.peldavex.mobile.cibn.activity;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.PlayAuthenticationInfo;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.util.ToastUtils;

class VideoDetailsCommtentActivity$10 implements APIHttpCallback {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$10(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    public void onResult(String data, HttpException exception, String error) {
        // An empty string stands for a failed request; data must not be null here, since equals is
        // called on it.
        if (data.equals("")) {
            ToastUtils.showToastInThread(this.activity, "请检查网络");
            return;
        }
        ResponseInfoBase<PlayAuthenticationInfo> AuthInfo = new ResponseInfoBase();
        AuthInfo = ResponseInfoBase.fromJson(data, PlayAuthenticationInfo.class);
        int errorCode = AuthInfo.getErrorCode();
        // For 400 the server's error text is shown and the code itself is written to
        // initialVideoId; any other code leaves the activity untouched.
        if (errorCode == 400) {
            ToastUtils.showToastInThread(this.activity, AuthInfo.getErrorDesc());
            this.activity.initialVideoId = errorCode;
        }
    }
}
