/*
 * Asks a DataSource, by default the Repository singleton, for home page data and forwards the
 * result to its view; release detaches the view so that late callbacks go nowhere.
 */
package com.peldavex.mobile.cibn.home.presenter;

import com.peldavex.mobile.cibn.home.contract.MainPageContract;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse;
import com.peldavex.mobile.cibn.source.DataSource;
import com.peldavex.mobile.cibn.source.ICallback;
import com.peldavex.mobile.cibn.source.Repository;

public class MainPagePresenter implements MainPageContract.Presenter {

    MainPageContract.View view;

    DataSource dataSource;

    public MainPagePresenter(MainPageContract.View view) {
        this.view = view;
        this.dataSource = Repository.getInstance();
    }

    public MainPagePresenter(MainPageContract.View view, DataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void loadData() {
        dataSource.loadHomePageList(new ICallback<MainPageDataResponse>() {
            @Override
            public void onSuccess(MainPageDataResponse resultSingle) {
                // release sets the view to null, so a callback that arrives after release is
                // dropped.
                if (view != null) {
                    view.showMainPage(resultSingle);
                }
            }

            @Override
            public void onError(String s) {
                if (view != null) {
                    // On failure the error text is discarded and the view receives null, so
                    // showMainPage must treat null as the error case.
                    view.showMainPage((MainPageDataResponse) null);
                }
            }
        });
    }

    @Override
    public void release() {
        view = null;
    }
}
