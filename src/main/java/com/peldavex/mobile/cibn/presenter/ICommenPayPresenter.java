package com.peldavex.mobile.cibn.presenter;

import com.peldavex.mobile.cibn.beans.CommonAddOrderBean;
import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;
import com.peldavex.mobile.cibn.beans.PictureAddOrderBean;

/**
 * Places an order (common goods or picture) and hands the placed order back to the view.
 */
public interface ICommenPayPresenter {
    void submitCommonOrder(CommonAddOrderBean commonAddOrderBean);

    void submitPictureOrder(PictureAddOrderBean pictureOrderBean);

    void submitMemberOrder(MemberAddOrderResponse response);
}
