/*
 * Contract shared by PicRepository and the remote and local sources it wraps, covering
 * recommendations, dynamic lists, hot searches, suggestions, search history, search, mall and
 * config requests. Results come back through a raw IPicCallbackListener, so their type is not
 * checked at compile time; the history save and delete calls return nothing.
 */
package com.bramerix.source;

import com.bramerix.entity.ShopMallRequest;

public interface PicDataSource {

    void getRecommendLunBoData(IPicCallbackListener listener);

    void getRecommendListData(int nextPage, IPicCallbackListener listener);

    void getDynamicListData(int nextPage, int site, int orderby, IPicCallbackListener listener);

    void getHotSearchRecommendList(IPicCallbackListener listener);

    void getSuggestList(String keyword, int offset, int pageSize, IPicCallbackListener listener);

    void getUserSearchHistoryList(IPicCallbackListener listener);

    void saveUserSearchHistoryList(String keyword);

    void deleteSearchHistory(int type);

    /**
     * position, pageSize and sort are passed through unchanged by PicRepository to the remote
     * source.
     */
    void search(String keyword, int position, int pageSize, int sort, IPicCallbackListener listener);

    void getShopMall(ShopMallRequest shopMallRequest, IPicCallbackListener listener);

    void getPictureConfig(IPicCallbackListener listener);

}
