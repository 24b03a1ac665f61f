/*
 * Contract between the container view and its presenter: the presenter requests video lists and
 * info lists, and the view receives status codes, response data, channel items for a given
 * position, and messages or toasts.
 */
package com.peldavex.mobile.cibn.view.model.contract;

import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListRequest;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.view.model.impl.BasePresenter;

public interface ModelViewContainerContract {

    interface View {

        /**
         * Status is passed as a raw int code.
         */
        void showStatus(int status);

        void showVideoInfoList(VideoInfoListResponse response);

        void showChannelItems(VideoChannelItemList channelItemList, int channelPosition);

        void showMessage(String message);

        void showToast(String toast);
    }

    interface Presenter extends BasePresenter {

        /**
         * Takes the request beans defined in the beans package.
         */
        void requestVideoList(VideoListBean videoListBean);

        void requestVideoInfoList(VideoInfoListRequest request);
    }
}
