/*
 * Presenter that loads video info lists and channel video lists from the Repository singleton and
 * forwards them to the view. Each callback checks the view first. load() sets the view to null, so
 * results that arrive afterwards are dropped.
 */
package com.peldavex.mobile.cibn.presenter;

import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListRequest;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.source.DataSource;
import com.peldavex.mobile.cibn.source.ICallback;
import com.peldavex.mobile.cibn.source.Repository;
import com.peldavex.mobile.cibn.view.model.contract.ModelViewContainerContract;

public class GetVideoInfoPresenter implements ModelViewContainerContract.Presenter {

    ModelViewContainerContract.View view;
    DataSource dataSource;

    public GetVideoInfoPresenter(ModelViewContainerContract.View view) {
        this.view = view;
        this.dataSource = Repository.getInstance();
    }

    @Override
    public void requestVideoInfoList(VideoInfoListRequest request) {
        dataSource.loadVideoInfoList(request, new ICallback<VideoInfoListResponse>() {
            @Override
            public void onSuccess(VideoInfoListResponse s) {
                if (view != null) {
                    view.showVideoInfoList(s);
                }
            }

            @Override
            public void onError(String e) {
                if (view != null) {
                    // A fixed network-error message is shown, and the error string e is not used.
                    view.showMessage("网络加载出错");
                }
            }
        });
    }

    @Override
    public void requestVideoList(final VideoListBean bean) {
        dataSource.postVideoList(bean, new ICallback<VideoChannelItemList>() {
            @Override
            public void onSuccess(VideoChannelItemList videoListVarietyBeen) {
                if (view != null) {
                    view.showChannelItems(videoListVarietyBeen, bean.orderType);
                }

            }

            @Override
            public void onError(String e) {
                if (view != null) {
                    // Here, unlike the info-list error, the raw error string from the data source
                    // is shown.
                    view.showToast(e);
                }
            }
        });
    }


    @Override
    public void load() {
        view = null;
    }
}
