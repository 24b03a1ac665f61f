/*
 * Pairs a presenter built on BasePresenter, which loads a VIP page for a VipPageRequest, with a
 * view that shows the VIPPagerListInfo or a failure string.
 */
package com.peldavex.mobile.cibn.contract;

import com.peldavex.mobile.cibn.beans.VIPPagerListInfo;
import com.peldavex.mobile.cibn.beans.VipPageRequest;
import com.peldavex.mobile.cibn.view.model.impl.BasePresenter;

public interface VipPageContract {
    interface View {

        void show(VIPPagerListInfo response);

        void requestFailed(String error);
    }

    interface Presenter extends BasePresenter {

        void loadVipPage(VipPageRequest requestShowFragment);
    }

}
