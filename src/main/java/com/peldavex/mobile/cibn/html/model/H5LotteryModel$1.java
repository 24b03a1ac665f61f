package com.peldavex.mobile.cibn.html.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.lottery.ToLotteryResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

/**
 * Turns each reply into exactly one call on the callback, either onSuccess or onError.
 */
class H5LotteryModel$1 implements APIHttpCallback {
  final H5LotteryModel model;

  final ILotteryModel.ILotteryModelCallback callback;

  H5LotteryModel$1(H5LotteryModel model, ILotteryModel.ILotteryModelCallback callback) {
    this.model = model;
    this.callback = callback;
  }

  @Override
  public void onResult(String response, HttpException e, String s) {
    if ("".equals(response) || response.length() == 0) {
      callback.onError("服务器返回为空!");
      return;
    }
    ResponseInfoBase responseInfoBase = ResponseInfoBase.fromJson(response, ToLotteryResponse.class);
    // Any non-zero error code is reported together with its code and description.
    if (responseInfoBase.getErrorCode() != 0) {
      callback.onError("服务器返回错误，ErrorCode：" + responseInfoBase.getErrorCode() + ",des:" + responseInfoBase.getErrorDesc());
      return;
    }
    ToLotteryResponse shareTypeResponse = (ToLotteryResponse) responseInfoBase.data;
    // A zero error code with no data is still reported as an error.
    if (shareTypeResponse == null) {
      callback.onError("服务器返回错误，ShareTypeResponse为空");
      return;
    }
    callback.onSuccess(shareTypeResponse);
  }
}
