/*
 * Facade over a remote and a local data source, handed out as one shared instance. Most calls go
 * straight to the remote source. The home page list and the found-center page are the exceptions:
 * they first fetch config when the first stored request id is "0", then request from the network,
 * write a successful result to a named cache, and on network failure read that same cache back
 * through LocalDataSource. The cache keys written here must match the keys LocalDataSource reads.
 */
package com.peldavex.mobile.cibn.source;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.found.FoundCenterRequest;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListRequest;
import com.peldavex.mobile.cibn.source.local.LocalDataSource;
import com.peldavex.mobile.cibn.source.remote.RemoteDataSource;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

public class Repository implements DataSource {

    private final DataSource remoteSource = new RemoteDataSource();
    final DataSource localSource = new LocalDataSource();

    /**
     * Holder idiom: INSTANCE is built when Holder is first loaded, which happens on the first
     * getInstance call, and the JVM runs that class initialization once.
     */
    private static class Holder {
        private static final Repository INSTANCE = new Repository();
    }

    public static Repository getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void fetchConfig(ICallback callback) {
        remoteSource.fetchConfig(callback);
    }

    /**
     * The caller is notified before the cache write; the data is stored as Gson JSON under
     * "getHomePageList", the key LocalDataSource.loadHomePageList reads. Any remote error is
     * replaced by the cached copy, and the caller sees onError only when that cache is empty too.
     */
    final void loadHomePageFromNetwork(final ICallback callback) {
        remoteSource.loadHomePageList(new ICallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
                //缓存
                ConfigCacheUtil.writeCache(new Gson().toJson(data), "getHomePageList");
            }

            @Override
            public void onError(String msg) {
                //读本地缓存
                localSource.loadHomePageList(callback);
            }
        });
    }

    @Override
    public void loadHomePageList(final ICallback callback) {
        //判断首个标识是否等于"0"
        if (!SharePrefUtils.getRequestIds()[0].equals("0")) {
            loadHomePageFromNetwork(callback);
        } else {
            //标识为"0"，先拉取配置，成功后再发起首页列表请求
            fetchConfig(new ICallback() {
                @Override
                public void onSuccess(Object data) {
                    loadHomePageFromNetwork(callback);
                }

                @Override
                public void onError(String msg) {
                    callback.onError(msg);
                }
            });
        }
    }

    @Override
    public void loadVideoInfoList(VideoInfoListRequest videoListBean, ICallback callback) {
        remoteSource.loadVideoInfoList(videoListBean, callback);
    }

    @Override
    public void postVideoList(VideoListBean videoListBean, ICallback callback) {
        remoteSource.postVideoList(videoListBean, callback);
    }

    @Override
    public void loadBanner(ICallback callback) {
        remoteSource.loadBanner(callback);
    }

    @Override
    public void loadTopics(ICallback callback) {
        remoteSource.loadTopics(callback);
    }

    @Override
    public void setCurrentTab(int currentTab) {
        remoteSource.setCurrentTab(currentTab);
    }

    @Override
    public void loadPage(String channelId, int pageNo, int pageSize, ICallback callback) {
        remoteSource.loadPage(channelId, pageNo, pageSize, callback);
    }

    @Override
    public void loadByKey(String userId, final ICallback callback) {
        remoteSource.loadByKey(userId, callback);
    }

    @Override
    public void loadPageRange(String channelId, int startPageNo, int endPageNo, final ICallback callback) {
        remoteSource.loadPageRange(channelId, startPageNo, endPageNo, callback);
    }

    /**
     * Only page 0 is written to and read from the "getDiscover_v5" cache; for example, a failed
     * request for page 2 reports onError with an empty message instead of msg, while a failed page
     * 0 falls back to LocalDataSource.
     */
    final void fetchFoundCenterRemote(final FoundCenterRequest foundCenterRequest, final ICallback callback) {
        remoteSource.loadFoundCenter(foundCenterRequest, new ICallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
                //非首页数据,暂不缓存
                if (foundCenterRequest.getPage() == 0)
                    ConfigCacheUtil.writeCache(new Gson().toJson(data), "getDiscover_v5");
            }

            @Override
            public void onError(String msg) {
                //首页请求失败读本地缓存，非首页请求失败直接回调
                if (foundCenterRequest.getPage() == 0)
                    localSource.loadFoundCenter(foundCenterRequest, callback);
                else
                    callback.onError("");
            }
        });
    }

    @Override
    public void loadFoundCenter(final FoundCenterRequest foundCenterRequest, final ICallback callback) {
        //判断首个标识是否等于"0"
        if (!SharePrefUtils.getRequestIds()[0].equals("0")) {
            fetchFoundCenterRemote(foundCenterRequest, callback);
        } else {
            //标识为"0"，先拉取配置，成功后再发起发现页请求
            fetchConfig(new ICallback() {
                @Override
                public void onSuccess(Object data) {
                    fetchFoundCenterRemote(foundCenterRequest, callback);
                }

                @Override
                public void onError(String msg) {
                    callback.onError(msg);
                }
            });
        }
    }
}
