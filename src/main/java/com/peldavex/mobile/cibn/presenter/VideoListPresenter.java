/*
 * Asks the Repository data source for one page of videos and forwards either the list, together
 * with the request's orderType, or the error message to the view.
 */
package com.peldavex.mobile.cibn.presenter;

import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.contract.VideoListContract;
import com.peldavex.mobile.cibn.source.DataSource;
import com.peldavex.mobile.cibn.source.ICallback;
import com.peldavex.mobile.cibn.source.Repository;

/**
 * Loads one page of a channel's video list (getVideoList) for VideoListActivity and
 * VideoListModelView. loadVideoList detaches the view, so late answers are dropped.
 */
public class VideoListPresenter implements VideoListContract.Presenter {
    VideoListContract.View view;
    /**
     * Taken from the Repository singleton in the constructor, so every presenter of this kind uses
     * the same source.
     */
    DataSource dataSource;

    public VideoListPresenter(VideoListContract.View view) {
        this.view = view;
        this.dataSource = Repository.getInstance();
    }

    @Override
    public void requestVideoList(final VideoListBean bean) {
        // The callback reads bean.orderType when the answer arrives, so a change to that field
        // before then is what the view receives.
        dataSource.postVideoList(bean, new ICallback<VideoChannelItemList>() {
            @Override
            public void onSuccess(VideoChannelItemList list) {
                // The view is null once loadVideoList has run, and both outcomes are then dropped.
                if (view != null) {
                    view.showVideoList(list, bean.orderType);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showErrorMessage(msg);
                }
            }
        });
    }

    @Override
    public void loadVideoList() {
        view = null;
    }
}
