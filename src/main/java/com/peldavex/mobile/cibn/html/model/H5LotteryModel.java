/*
 * Sends a lottery draw request to the server and reports the outcome to the caller's callback.
 * requestLottery posts through the shared APIHttpUtils instance. The nested ResultCallback parses
 * the reply with ResponseInfoBase.fromJson as a ToLotteryResponse. It then calls onError for empty
 * text, a nonzero error code or absent data, and onSuccess with the parsed response otherwise.
 */
package com.peldavex.mobile.cibn.html.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.lottery.ToLotteryRequest;
import com.peldavex.mobile.cibn.beans.lottery.ToLotteryResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

public class H5LotteryModel implements ILotteryModel {
    @Override
    public void requestLottery(ToLotteryRequest postRequest, final ILotteryModelCallback callback) {
        // Posts to the "toLottery" action. ResultCallback passes the outcome to callback.
        APIHttpUtils.getInstance().postObject("toLottery", postRequest, new ResultCallback(this, callback));
    }

    /**
     * Keeps the caller's callback so the reply arriving later can be delivered to it.
     */
    static class ResultCallback implements APIHttpCallback {
        final H5LotteryModel model;

        final ILotteryModel.ILotteryModelCallback callback;

        ResultCallback(H5LotteryModel model, ILotteryModel.ILotteryModelCallback callback) {
            this.model = model;
            this.callback = callback;
        }

        @Override
        public void onResult(String response, HttpException e, String s) {
            // Checked first so that an empty reply never reaches the parser.
            if ("".equals(response) || response.length() == 0) {
                callback.onError("服务器返回为空!");
                return;
            }
            ResponseInfoBase responseInfoBase = ResponseInfoBase.fromJson(response, ToLotteryResponse.class);
            // For example, error code 3 stops here with a message containing the code 3 and the
            // server's description. Only code 0 goes on.
            if (responseInfoBase.getErrorCode() != 0) {
                callback.onError("服务器返回错误，ErrorCode：" + responseInfoBase.getErrorCode() + ",des:" + responseInfoBase.getErrorDesc());
                return;
            }
            // The cast relies on fromJson having been given ToLotteryResponse.class above.
            ToLotteryResponse lotteryResponse = (ToLotteryResponse) responseInfoBase.data;
            // Error code 0 with no data is still treated as an error.
            if (lotteryResponse == null) {
                callback.onError("服务器返回错误，ShareTypeResponse为空");
                return;
            }
            callback.onSuccess(lotteryResponse);
        }
    }
}
