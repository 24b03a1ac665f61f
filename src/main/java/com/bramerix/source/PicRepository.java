/*
 * Single entry point for picture data that sends each request to a remote or a local
 * PicDataSource. Search-history reads, writes and deletes go to the local source, while
 * hot-search, search and mall requests go to the remote source. Recommendation carousel,
 * recommendation list and dynamic list requests try the remote source first and, on failure,
 * repeat the same call against the local source with the caller's listener. The caller then sees
 * the local result or the local failure instead of the remote error. Config is fetched only while
 * no host is set.
 */
package com.bramerix.source;

import android.text.TextUtils;

import com.bramerix.base.Init;
import com.bramerix.entity.Config;
import com.bramerix.entity.ShopMallRequest;
import com.bramerix.entity.SiftListEntity;
import com.bramerix.entity.SpecialImage;
import com.bramerix.source.local.PicLocalDataSource;
import com.bramerix.source.remote.PicRemoteDataSource;

public class PicRepository implements PicDataSource{
    /**
     * Both sources are created in the constructor and never replaced.
     */
    private final PicDataSource mRemoteDataSource;
    final PicDataSource mLocalDataSource;

    public PicRepository(){
        mRemoteDataSource=new PicRemoteDataSource();
        mLocalDataSource=new PicLocalDataSource();
    }

    public static PicRepository getInstance(){
          // Holder is loaded on the first call, so the shared instance is built lazily and once
          // under JVM class-initialisation rules; the public constructor still allows separate
          // instances.
          return Holder.INSTANCE;
    }

    private static class Holder{
        private final static PicRepository INSTANCE=new PicRepository();
    }


    @Override
    public void getUserSearchHistoryList(IPicCallbackListener listener) {
        mLocalDataSource.getUserSearchHistoryList(listener);
    }

    @Override
    public void saveUserSearchHistoryList(String keyword) {
        mLocalDataSource.saveUserSearchHistoryList(keyword);
    }

    @Override
    public void getHotSearchRecommendList(IPicCallbackListener listener) {
        mRemoteDataSource.getHotSearchRecommendList(listener);
    }

    @Override
    public void deleteSearchHistory(int type) {
        mLocalDataSource.deleteSearchHistory(type);
    }

    @Override
    public void getSuggestList(String keyword, int offset, int pageSize, IPicCallbackListener listener) {

    }

    @Override
    public void search(String keyword, int position, int pageSize, int sort, IPicCallbackListener listener) {
        mRemoteDataSource.search(keyword,position, pageSize, sort,listener);
    }

    @Override
    public void getShopMall(ShopMallRequest shopMallRequest, IPicCallbackListener listener) {
        mRemoteDataSource.getShopMall(shopMallRequest, listener);
    }

    @Override
    public void getRecommendLunBoData(final IPicCallbackListener listener) {
        // The remote result is forwarded unchanged; the caller's listener is never called twice,
        // because the failure path hands it to the local source instead.
        mRemoteDataSource.getRecommendLunBoData(new IPicCallbackListener<SiftListEntity>() {
            @Override
            public void onSuccess(SiftListEntity data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailed(String errorMsg) {
                // The remote error message is discarded, and the local source answers the caller
                // directly.
                mLocalDataSource.getRecommendLunBoData(listener);
            }
        });
    }

    @Override
    public void getRecommendListData(final int nextPage, final IPicCallbackListener listener) {
        mRemoteDataSource.getRecommendListData(nextPage, new IPicCallbackListener<SiftListEntity>() {
            @Override
            public void onSuccess(SiftListEntity data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailed(String errorMsg) {
                // The fallback asks the local source for the same page that failed remotely.
                mLocalDataSource.getRecommendListData(nextPage,listener);
            }
        });
    }

    @Override
    public void getDynamicListData(final int nextPage, final int site, final int orderby, final IPicCallbackListener listener) {
        mRemoteDataSource.getDynamicListData(nextPage,site,orderby,new IPicCallbackListener<SpecialImage>(){
            @Override
            public void onSuccess(SpecialImage data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailed(String errorMsg) {
                // The same page, site and orderby values are repeated against the local source.
                mLocalDataSource.getDynamicListData(nextPage,site,orderby,listener);
            }
        });
    }

    @Override
    public void getPictureConfig(final IPicCallbackListener listener) {
        // With a host already set, no request is made, and the listener gets a success with null,
        // so callers must accept a null config.
        if (!TextUtils.isEmpty(Init.getInstance().getHost())){
            listener.onSuccess(null);
        }else {
            // Otherwise the remote config is fetched and passed through on success.
            mRemoteDataSource.getPictureConfig(new IPicCallbackListener<Config>() {
                @Override
                public void onSuccess(Config data) {
                    listener.onSuccess(data);
                }

                @Override
                public void onFailed(String errorMsg) {
                    listener.onFailed("");
                }
            });
        }
    }
}
