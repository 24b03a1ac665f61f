package com.peldavex.mobile.cibn.html.view;

import com.peldavex.mobile.cibn.beans.lottery.GoodLuckListResponse;
import com.peldavex.mobile.cibn.beans.lottery.GoodLuckResponse;
import com.peldavex.mobile.cibn.beans.lottery.ToLotteryResponse;
import com.peldavex.mobile.cibn.share.view.IBaseView;

/**
 * H5页面
 */
public interface IH5LotteryView extends IBaseView {

    /**
     * 用户初始化查看抽奖信息
     *
     */
    void initUsersInfo(GoodLuckResponse goodLuckResponse,String error);

    /**
     * 发起抽奖
     *
     */
    void lottery(ToLotteryResponse data,String error);

    /**
     * 提交抽奖信息
     *
     */
    void submitLuckInfo(String error);


    /**
     * 查看更多抽奖列表
     */
    void showMoreGoodLuckList(GoodLuckListResponse goodLuckListResponse, String error);



    /**
     * 分享抽奖
     *
     *
     */

    void onShareLuck(String error);

}
