/*
 * Parses the related-video response and posts its list to the handler as code 32, which binds it
 * as the related list.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaRelatedList;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

class VideoDetailsCommtentActivity$6 implements APIHttpCallback {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$6(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    public void onResult(String data, HttpException exception, String error) {
        // An empty body is dropped without a message, so the previous related list is kept
        // unchanged.
        if (!data.equals("")) {
            VideoDetailsMediaRelatedList mediaRelatedList = ResponseInfoBase.fromJson(data, VideoDetailsMediaRelatedList.class).data;
            Message message = this.activity.handler.obtainMessage();
            message.obj = mediaRelatedList.videoRelatedList;
            message.what = 32;
            this.activity.handler.sendMessage(message);
        }
    }
}
