/*
 * Pairs a presenter that loads a video list, or requests one with a VideoListBean, with a view
 * that shows a VideoChannelItemList together with its page number or an error message.
 */
package com.peldavex.mobile.cibn.contract;

import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.view.IBaseView;

public interface VideoListContract {

    interface View extends IBaseView {

        void showVideoList(VideoChannelItemList response, int page);

        void showErrorMessage(String message);

    }

    interface Presenter {

        void loadVideoList();

        void requestVideoList(VideoListBean requestShowFragment);

    }

}
