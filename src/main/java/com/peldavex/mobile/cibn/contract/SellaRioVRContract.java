/*
 * Pairs the SellaRioVR presenter with its view. The presenter loads overall info, play info by
 * resource id and type, and recommendations either page by page or afresh. The view shows
 * progress, play info, a first page of recommendations or further pages appended to it, and
 * separate load and play errors.
 */
package com.peldavex.mobile.cibn.contract;

import com.peldavex.mobile.cibn.beans.sellario.SellaRioPlayInfoResponse;
import com.peldavex.mobile.cibn.beans.sellario.SellaRioRecommendListResponse;
import com.peldavex.mobile.cibn.view.IBaseView;

public interface SellaRioVRContract {

    interface View extends IBaseView {

        void showProgress();

        void showPlayInfo(SellaRioPlayInfoResponse response);

        void showRecommendList(SellaRioRecommendListResponse response);

        void appendRecommendList(SellaRioRecommendListResponse response);

        void showLoadError(String msg);

        void showPlayError(String msg);
    }

    interface Presenter {

        void loadSellaRioInfo();

        void loadPlayInfo(String resId, String resType);

        void loadRecommendPage(int pageNow, int pageSize);

        void refreshRecommend();
    }

}
