/*
 * Connects the lottery H5 page's view to five request models. Each public method passes its
 * request to one model and turns that model's success or error callback into a single call on the
 * view. Replies arrive asynchronously, so every callback first checks the inherited view field and
 * drops the result when it is null. For calls that return a body, the view gets the data plus a
 * text starting with "response：" on success, or null plus the error text on failure. For submit
 * and share, an empty string means success and any other string is the error.
 */
package com.peldavex.mobile.cibn.html.presenter;

import com.peldavex.mobile.cibn.beans.lottery.GoodLuckListResponse;
import com.peldavex.mobile.cibn.beans.lottery.GoodLuckRequest;
import com.peldavex.mobile.cibn.beans.lottery.GoodLuckResponse;
import com.peldavex.mobile.cibn.beans.lottery.GoodluckListRequest;
import com.peldavex.mobile.cibn.beans.lottery.SubmitLuckInfoRequest;
import com.peldavex.mobile.cibn.beans.lottery.ToLotteryRequest;
import com.peldavex.mobile.cibn.beans.lottery.ToLotteryResponse;
import com.peldavex.mobile.cibn.beans.lottery.ToShareLuckRequest;
import com.peldavex.mobile.cibn.html.model.GoodluckListModel;
import com.peldavex.mobile.cibn.html.model.H5GoodLuckModel;
import com.peldavex.mobile.cibn.html.model.H5LotteryModel;
import com.peldavex.mobile.cibn.html.model.IGoodLuckListModel;
import com.peldavex.mobile.cibn.html.model.IGoodLuckModel;
import com.peldavex.mobile.cibn.html.model.ILotteryModel;
import com.peldavex.mobile.cibn.html.model.IShareLuckModel;
import com.peldavex.mobile.cibn.html.model.ISubmitLuckInfoModel;
import com.peldavex.mobile.cibn.html.model.ShareLuckModel;
import com.peldavex.mobile.cibn.html.model.SubmitLuckInfoModel;
import com.peldavex.mobile.cibn.html.view.IH5LotteryView;
import com.peldavex.mobile.cibn.share.presenter.BasePresenter;

public class H5LotteryPresenter extends BasePresenter<IH5LotteryView> {

    /**
     * Each model is built with the presenter and reused for every later request of its kind.
     */
    private IGoodLuckModel goodLuckModel = new H5GoodLuckModel();

    private ILotteryModel lotteryModel = new H5LotteryModel();

    private ISubmitLuckInfoModel submitLuckInfoModel = new SubmitLuckInfoModel();

    private IGoodLuckListModel goodLuckListModel = new GoodluckListModel();

    private IShareLuckModel shareLuckModel = new ShareLuckModel();


    public void requestGoodLuck(final GoodLuckRequest request) {
        goodLuckModel.requestGoodLuck(request, new IGoodLuckModel.IGoodLuckModelCallback() {
            @Override
            public void onSuccess(GoodLuckResponse data) {
                // The view can be null by the time the reply arrives; the reply is then dropped,
                // not held for later.
                if (view != null) {
                    // The second argument here is a text dump of the whole response, not an error;
                    // data is non-null here and null on the error path, which is what separates
                    // the two cases.
                    view.initUsersInfo(data, "response：" + data.toString());
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.initUsersInfo(null, error);
                }
            }
        });
    }


    public void requestToLottery(final ToLotteryRequest request) {
        lotteryModel.requestLottery(request, new ILotteryModel.ILotteryModelCallback() {
            @Override
            public void onSuccess(ToLotteryResponse data) {
                if (view != null) {
                    // Same shape as initUsersInfo: the response with its text dump on success,
                    // null with the error text on failure.
                    view.lottery(data, "response：" + data.toString());
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.lottery(null, error);

                }
            }
        });
    }

    public void requestSubmitLuckInfo(final SubmitLuckInfoRequest request) {
        submitLuckInfoModel.submitLuckInfo(request, new ISubmitLuckInfoModel.ISubmitLuckInfoModelCallback() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    // An empty string stands for success; the same view method receives the error
                    // text on failure.
                    view.submitLuckInfo("");
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.submitLuckInfo(error);

                }
            }
        });
    }

    public void requestGoodLuckList(final GoodluckListRequest request) {
        goodLuckListModel.requestGoodluckList(request, new IGoodLuckListModel.IGoodLuckListModelCallback() {
            @Override
            public void onSuccess(GoodLuckListResponse data) {
                if (view != null) {
                    // The list response and its text dump go to the view on success; on failure
                    // the view gets null and the error below.
                    view.showMoreGoodLuckList(data, "response：" + data.toString());
                }

            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showMoreGoodLuckList(null, error);
                }
            }
        });

    }

    /**
     * 分享抽奖
     *
     * @param shareLuckRequest
     */
    public void requestToShareLuck(final ToShareLuckRequest shareLuckRequest) {
        // Sharing returns no body, so, as with submitting, only an empty or an error string
        // reaches the view.
        shareLuckModel.requestShareLuck(shareLuckRequest, new IShareLuckModel.IShareLuckModelCallback() {
            @Override
            public void onSuccess() {
                if (view!=null){
                    view.onShareLuck("");
                }
            }

            @Override
            public void onError(String error) {
                if (view!=null){
                    view.onShareLuck(error);
                }
            }
        });
    }






}
