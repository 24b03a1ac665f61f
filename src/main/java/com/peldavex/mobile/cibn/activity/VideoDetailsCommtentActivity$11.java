/*
 * Receives the result of praising one comment and reports it back to the handler, with the comment
 * id as a string: code 6 on a failed request, code 5 when the response's error code is 0.
 */
package com.peldavex.mobile.cibn.activity;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.MyBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.util.ToastUtils;

class VideoDetailsCommtentActivity$11 implements APIHttpCallback {
    final VideoDetailsCommtentActivity activity;
    final long commentId;

    VideoDetailsCommtentActivity$11(VideoDetailsCommtentActivity videoDetailsCommtentActivity, long j) {
        this.activity = videoDetailsCommtentActivity;
        this.commentId = j;
    }

    public void onResult(String data, HttpException exception, String error) {
        // Nothing is posted once the activity is finishing, so no UI work is queued after it
        // closes.
        if (!this.activity.isFinishing()) {
            if (data.equals("")) {
                ToastUtils.showShortToastInThread("网络异常，点赞失败");
                this.activity.handler.obtainMessage(6, this.commentId + "").sendToTarget();
                return;
            }
            // A nonzero error code posts neither code and shows no toast.
            if (ResponseInfoBase.fromJson(data, MyBean.class).getErrorCode() == 0) {
                this.activity.handler.obtainMessage(5, this.commentId + "").sendToTarget();
                ToastUtils.showShortToastInThread("点赞成功");
            }
        }
    }
}
