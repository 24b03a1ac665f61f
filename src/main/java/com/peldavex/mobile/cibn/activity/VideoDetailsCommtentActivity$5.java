/*
 * Handles the video detail response. It parses the JSON, shows the attribute area, and passes the
 * bean to the handler as code 31 when it carries at least one media info entry.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Message;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.util.ToastUtils;

class VideoDetailsCommtentActivity$5 implements APIHttpCallback {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$5(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    public void onResult(String data, HttpException exception, String error) {
        if (data.equals("")) {
            // An empty body leaves the loading view in its empty state, from which the retry
            // listener can request again.
            this.activity.loadingView.setState(LoadingState.STATE_EMPTY);
            return;
        }
        VideoDetailsMediaBean mediaBean = ResponseInfoBase.fromJson(data, VideoDetailsMediaBean.class).data;
        this.activity.attrContainer.setVisibility(View.VISIBLE);
        // A missing or empty mediainfoList only shows a toast, so nothing is bound or played.
        if (mediaBean.mediainfoList == null || mediaBean.mediainfoList.size() <= 0) {
            ToastUtils.showShortToastInThread("数据异常");
        } else {
            Message message = this.activity.handler.obtainMessage();
            message.obj = mediaBean;
            message.what = 31;
            this.activity.handler.sendMessage(message);
        }
        // The loading view is dismissed in both cases once a body was parsed.
        this.activity.loadingView.setState(LoadingState.STATE_DISMISS);
    }
}
