/*
 * Serves picture-screen data from values stored through SharePrefer instead of the network: search
 * history, the carousel banner JSON, and the first page of the featured list and of each plaza
 * list. Read methods report through the IPicCallbackListener, passing a parsed entity to onSuccess
 * or a message to onFailed. Except for search history, these caches are written by
 * PicRemoteDataSource after successful fetches, so a read returns data only after such a write has
 * happened.
 */
package com.bramerix.source.local;

import android.text.TextUtils;

import com.bramerix.entity.ShopMallRequest;
import com.bramerix.entity.SiftListEntity;
import com.bramerix.entity.SpecialImage;
import com.bramerix.search.entity.PicSearchHistoryResponse;
import com.bramerix.source.IPicCallbackListener;
import com.bramerix.source.PicDataSource;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.SharePrefer;

import java.util.Arrays;

public class PicLocalDataSource implements PicDataSource {
    @Override
    public void getUserSearchHistoryList(IPicCallbackListener listener) {
        // When nothing is stored, the null array is passed straight to onSuccess, so a listener
        // must treat a null response as "no history" rather than as a failure.
        String searchs[] = SharePrefer.getLocalSearch();
        if (searchs == null) {
            listener.onSuccess(null);
        } else {
            PicSearchHistoryResponse response = new PicSearchHistoryResponse(Arrays.asList(searchs));
            listener.onSuccess(response);
        }
    }

    @Override
    public void saveUserSearchHistoryList(String keyword) {
        SharePrefer.saveLocalSearchCache(keyword);
    }

    @Override
    public void getHotSearchRecommendList(IPicCallbackListener listener) {

    }

    @Override
    public void deleteSearchHistory(int source_type) {
        // source_type is not used here, so every call clears all stored history whatever type is
        // passed.
        SharePrefer.clearSearchHistory();
    }

    @Override
    public void getSuggestList(String keywords, int source_type, int size, IPicCallbackListener listener) {

    }

    @Override
    public void search(String key, int page, int size, int source_type, IPicCallbackListener listener) {

    }

    @Override
    public void getShopMall(ShopMallRequest request, IPicCallbackListener listener) {

    }

    /**
     * 读本地缓存中的轮播图数据
     *
     * @param listener
     */
    @Override
    public void getRecommendLunBoData(IPicCallbackListener listener) {
        // The key must match the one PicRemoteDataSource.getRecommendLunBoData saves under, or
        // this read never finds the remote copy.
        String jsonStr = SharePrefer.getLunboCache("siftbanner.log");
        if (!TextUtils.isEmpty(jsonStr)) {
            SiftListEntity entity = GsonUtil.fromJson(jsonStr, SiftListEntity.class);
            if (entity != null) {
                // An empty cache, an unparsable cache and a parsed entity with no items all fall
                // through to onFailed, so a success here always carries at least one banner.
                if (entity.getData() != null && !entity.getData().isEmpty()) {
                    listener.onSuccess(entity);
                    return;
                }
            }
        }
        listener.onFailed("加载数据失败");
    }

    /**
     * 获取精选界面本地缓存里的数据
     *
     * @param page
     * @param listener
     */
    @Override
    public void getRecommendListData(int page, IPicCallbackListener listener) {
        String json = SharePrefer.getSiftCache();
        // Only page 0 is served from the cache; any other page fails with an empty message even
        // when a cache exists.
        if (page == 0 && !TextUtils.isEmpty(json)) {
            SiftListEntity entity = GsonUtil.fromJson(json, SiftListEntity.class);
            listener.onSuccess(entity);
        } else {
            listener.onFailed("");
        }
    }

    /**
     * 读已存储的缓存数据，只有第一页有缓存
     *
     * @param page      页码
     * @param type      类型
     * @param orderBy   排序
     * @param listener
     */
    @Override
    public void getDynamicListData(int page, int type, int orderBy, IPicCallbackListener listener) {
        // type 1 reads the Hot caches and type 2 the New caches; orderBy 1, 2 and 3 pick the all,
        // Img and video variant. For example, type 2 with orderBy 3 reads getNewVideoCache, while
        // any other pair leaves json null and fails.
        String json = null;
        if (type == 1) {
            if (orderBy == 1) {
                json = SharePrefer.getHotallCache();
            } else if (orderBy == 2) {
                json = SharePrefer.getHotImgCache();
            } else if (orderBy == 3) {
                json = SharePrefer.getHotvideoCache();
            }
        } else if (type == 2) {
            if (orderBy == 1) {
                json = SharePrefer.getNewallCache();
            } else if (orderBy == 2) {
                json = SharePrefer.getNewImgCache();
            } else if (orderBy == 3) {
                json = SharePrefer.getNewVideoCache();
            }
        }
        if (json != null) {
            SpecialImage specialImage = GsonUtil.fromJson(json, SpecialImage.class);
            // The cache is parsed for every page, but only a page 0 request with a parsed result
            // succeeds.
            if (specialImage != null && page == 0) {
                listener.onSuccess(specialImage);
            } else {
                listener.onFailed("读取缓存失败");
            }
        } else {
            listener.onFailed("读取缓存失败");
        }
    }

    @Override
    public void getPictureConfig(IPicCallbackListener listener) {

    }
}
