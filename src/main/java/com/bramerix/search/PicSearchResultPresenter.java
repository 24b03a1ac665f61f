/*
 * Runs keyword searches by sending three requests per keyword to the data source and passing each
 * reply to the view, and also runs a separate single-request picture search. isSearch blocks new
 * keyword searches until a reply arrives. isSearchingPicture blocks picture searches while request
 * 1 of a keyword search, or an earlier picture search, is still pending. A generation counter
 * drops replies from searches that a newer one has replaced. Two per-keyword maps count finished
 * and failed requests, so the empty page appears only when all three requests fail.
 */
package com.bramerix.search;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bramerix.search.contract.PicSearchResultContract;
import com.bramerix.search.entity.PicSearchResultResponse;
import com.bramerix.source.IPicCallbackListener;
import com.bramerix.source.PicDataSource;
import com.bramerix.source.PicRepository;

import java.util.HashMap;

/**
 * SearchResultPresenter
 */
public class PicSearchResultPresenter implements PicSearchResultContract.Presenter {

    PicSearchResultContract.View view;
    PicDataSource dataSource;
    private final int searchResultSize = 100;
    boolean isSearch = false;
    boolean isSearchingPicture = false;
    private int pictureResultTotalSize = 0;
    //当前关键字搜索的序号
    private int searchGeneration = 0;
    //关键字请求失败次数
    private HashMap<String, Integer> request = new HashMap<>();
    //关键字请求完成次数
    private HashMap<String, Integer> requestCount = new HashMap<>();

    public PicSearchResultPresenter(PicSearchResultContract.View view) {
        this.view = view;
        this.dataSource = PicRepository.getInstance();
    }

    public PicSearchResultPresenter(PicSearchResultContract.View view, PicDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void getSearchResultList(final String keyword, int categoryId, boolean isNext) {
        // Calls made while a search is pending are ignored. The first reply of the current
        // generation clears isSearch, not the last one, so a new search can start while two
        // requests are still pending.
        if (!isSearch) {
            isSearch = true;
            //同时也是图片搜索
            isSearchingPicture = true;
            if (view != null) {
                view.onSearch(keyword);
            }
            Context context;
            if (view instanceof Fragment) {
                context = ((Fragment) view).getActivity();
            } else if (view instanceof android.app.Fragment) {
                context = ((android.app.Fragment) view).getActivity();
            } else {
                context = (Context) view;
            }
            if (view != null) {
                view.clearList();
            }
            // History is saved and the keyword's counters are reset to zero before any request
            // goes out, because the callbacks read and increment those map entries.
            saveSearchHistory(keyword);
            initKeywords(keyword);
            // Each search gets a new number that its callbacks capture. For example, the first
            // search gets 1, and a second search started after its first reply gets 2. The
            // remaining replies of search 1 then see 1 != 2 and return without touching any state
            // or the view.
            final int generation = ++searchGeneration;
            // The three requests differ only in the index argument, 1 to 3. temp keeps a copy for
            // each iteration so the callback can use it.
            for (int i = 1; i <= 3; i++) {
                final int temp = i;
                dataSource.search(keyword, categoryId, searchResultSize, i, new IPicCallbackListener<PicSearchResultResponse>() {
                    @Override
                    public void onSuccess(PicSearchResultResponse response) {
                        if (generation != searchGeneration) {
                            return;
                        }
                        saveRequestCount(keyword);
                        isSearch = false;
                        // Only request 1 releases the picture-search flag that was set above.
                        if (temp == 1) {
                            isSearchingPicture = false;
                        }
                        if (view != null) {
                            view.showSearchResultList(response, keyword);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        if (generation != searchGeneration) {
                            return;
                        }
                        saveRequestCount(keyword);
                        saveKeywords(keyword);
                        isSearch = false;
                        if (temp == 1) {
                            isSearchingPicture = false;
                        }
                        if (view != null) {
                            // The failure count reaches 3 only when all three requests fail. For
                            // example, one success and two failures leave it at 2, so each failure
                            // only shows a null list. Three failures count 1, 2, 3, and the last
                            // one shows the empty page.
                            if (getKeywordsRequestCount(keyword) == 3) {
                                view.showEmptyPage(keyword);
                            } else {
                                view.showSearchResultList(null, keyword);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void getPictureSearchResultList(final String keyword, int categoryId) {
        // Skipped while request 1 of a keyword search or an earlier picture search has not
        // replied; both outcomes clear the flag. Unlike the keyword search, this path has no
        // generation check.
        if (!isSearchingPicture) {
            isSearchingPicture = true;
            dataSource.search(keyword, categoryId,
                    searchResultSize, 1, new IPicCallbackListener<PicSearchResultResponse>() {
                        @Override
                        public void onSuccess(PicSearchResultResponse response) {
                            isSearchingPicture = false;
                            if (view != null) {
                                view.showPicSearchResultList(response, keyword);
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            isSearchingPicture = false;
                            if (view != null) {
                                view.showPicSearchResultList(null, keyword);
                            }
                        }
                    });
        }
    }

    @Override
    public int getSearchResultTotalSize() {
        return pictureResultTotalSize;
    }

    private void saveSearchHistory(String keyword) {
        dataSource.saveUserSearchHistoryList(keyword);
    }

    private void initKeywords(String keyword) {
        request.put(keyword, 0);
        requestCount.put(keyword, 0);
    }

    /**
     * Increments the failure count. The keyword must already be in the map through initKeywords;
     * otherwise unboxing the missing value throws NullPointerException.
     */
    final void saveKeywords(String keyword) {
        int times = request.get(keyword);
        request.put(keyword, times + 1);
    }

    final void saveRequestCount(String keyword) {
        int times = requestCount.get(keyword);
        requestCount.put(keyword, times + 1);
    }

    final int getKeywordsRequestCount(String keyword) {
        return request.get(keyword);
    }

    public int getKeywordsRequestCounts(String keyword) {
        return requestCount.get(keyword);
    }

    @Override
    public void death() {
        // Resetting isSearch lets the next getSearchResultList call run without waiting for
        // replies to the current search.
        isSearch = false;
        view = null;
    }

}
