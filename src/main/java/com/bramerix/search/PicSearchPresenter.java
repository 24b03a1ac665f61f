/*
 * Loads the user's search history and the hot recommendation list from a data source for the
 * search home screen, and passes each result to the view. Every callback checks the view first, so
 * after death any later reply does nothing. On failure the view gets null instead of an error
 * message, so its show methods must accept null.
 */
package com.bramerix.search;

import com.bramerix.search.contract.PicSearchContract;
import com.bramerix.search.entity.PicSearchHistoryResponse;
import com.bramerix.search.entity.PicSearchHotRecommendResponse;
import com.bramerix.source.IPicCallbackListener;
import com.bramerix.source.PicDataSource;
import com.bramerix.source.PicRepository;

/**
 * SearchHomePresenter
 */
public class PicSearchPresenter implements PicSearchContract.Presenter {

    PicSearchContract.View view;
    PicDataSource dataSource;

    /**
     * Uses the data source it is given, while the one-argument constructor takes the repository
     * instance instead.
     */
    public PicSearchPresenter(PicSearchContract.View view, PicDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    public PicSearchPresenter(PicSearchContract.View view) {
        this.view = view;
        this.dataSource = PicRepository.getInstance();
    }

    /**
     * Registers this presenter with the view, which neither constructor does.
     */
    void setUpListener() {
        view.setPresenter(this);
    }

    @Override
    public void getSearchHistoryList() {
        dataSource.getUserSearchHistoryList(new IPicCallbackListener<PicSearchHistoryResponse>() {
            @Override
            public void onSuccess(PicSearchHistoryResponse response) {
                if (view != null) {
                    view.showHistoryList(response);
                }
            }

            @Override
            public void onFailed(String message) {
                if (view != null) {
                    view.showHistoryList(null);
                }
            }
        });
    }

    @Override
    public void getHotRecommendList() {
        dataSource.getHotSearchRecommendList(new IPicCallbackListener<PicSearchHotRecommendResponse>() {
            @Override
            public void onSuccess(PicSearchHotRecommendResponse response) {
                if (view != null) {
                    view.showHotRecommendList(response);
                }
            }

            @Override
            public void onFailed(String message) {
                if (view != null) {
                    view.showHotRecommendList(null);
                }
            }
        });
    }

    @Override
    public void deleteSearchHistory(int position) {
        // Clears the view's whole history list before the data source is asked to delete the entry
        // at position.
        if(view != null){
            view.clearHistoryList();
        }
        dataSource.deleteSearchHistory(position);
    }

    @Override
    public boolean interceptBackPressEvent() {
        // Never consumes the back press.
        return false;
    }

    @Override
    public void death() {
        view = null;
    }

}
