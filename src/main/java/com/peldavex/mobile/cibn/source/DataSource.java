/*
 * Operations shared by the remote source, the local cache source and Repository, which implements
 * them by delegating to both. Results come back through an ICallback instead of return values, so
 * an implementation may answer later or on another thread.
 */
package com.peldavex.mobile.cibn.source;

import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.found.FoundCenterRequest;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListRequest;

/**
 * This interface is implemented by
 *
 * 1. a remote data source.
 *
 * 2. a local data source.
 *
 */
public interface DataSource {

    void fetchConfig(ICallback callback);

    void loadHomePageList(final ICallback callback);

    void loadVideoInfoList(VideoInfoListRequest videoListBean, ICallback callback);

    void postVideoList(VideoListBean videoListBean, ICallback callback);

    void loadBanner(final ICallback callback);

    void loadTopics(final ICallback callback);

    /**
     * Takes no callback and returns nothing; Repository forwards it to the remote source only.
     */
    void setCurrentTab(int currentTab);

    void loadPage(String channelId, int pageNo, int pageSize, ICallback callback);

    void loadByKey(String userId, final ICallback callback);

    void loadPageRange(String channelId, int startPageNo, int endPageNo, final ICallback callback);

    void loadFoundCenter(FoundCenterRequest foundCenterRequest, final ICallback callback);
}
