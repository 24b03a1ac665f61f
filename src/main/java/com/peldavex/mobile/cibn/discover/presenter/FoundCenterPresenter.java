/*
 * Pages the discover-center list into a view: requestFoundCenter asks the shared Repository data
 * source for a page and hands the result or error to the view. Counters compare items loaded with
 * the server's total. A loading flag allows one request at a time, and load() detaches the view so
 * that late callbacks change nothing.
 */
package com.peldavex.mobile.cibn.discover.presenter;

import com.peldavex.mobile.cibn.beans.found.FoundCenterRequest;
import com.peldavex.mobile.cibn.beans.found.FoundCenterResponse;
import com.peldavex.mobile.cibn.discover.contract.FoundCenterContract;
import com.peldavex.mobile.cibn.source.DataSource;
import com.peldavex.mobile.cibn.source.ICallback;
import com.peldavex.mobile.cibn.source.Repository;

public class FoundCenterPresenter implements FoundCenterContract.Presenter {
    FoundCenterContract.View view;

    int totalCount = 0;
    private final int pageSize = 10;
    int loadedCount = 0;
    /**
     * Set before a request starts and cleared on every return path and callback; while it is true,
     * new calls are dropped, not queued.
     */
    boolean loading = false;
    DataSource dataSource;

    public FoundCenterPresenter(FoundCenterContract.View view) {
        this.view = view;
        dataSource = Repository.getInstance();
    }

    @Override
    public void requestFoundCenter(final FoundCenterRequest request, final boolean refresh) {
        if (!loading) {
            loading = true;
            if(!refresh){
                // Stops paging once the known total is reached; totalCount stays 0 until the first
                // success, so the first page is never blocked.
                if (totalCount > 0 && totalCount <= loadedCount) {
                    if(view != null){
                        view.showMessage("已加载全部内容,再去看看别的吧");
                    }
                    loading = false;
                    return;
                }
                // Derives the page from items already held, e.g. 20 loaded / 10 = page 2; on
                // refresh the caller's page is left as it was.
                request.setPage(loadedCount / pageSize);
            }
            dataSource.loadFoundCenter(request, new ICallback<FoundCenterResponse>() {
                @Override
                public void onSuccess(FoundCenterResponse response) {
                    loading = false;
                    if (view != null) {
                        if(refresh){//如果是刷新
                            // Counts change only while a view is attached, so a response that
                            // arrives after load() leaves them untouched.
                            loadedCount = response.getSize();
                        }else{
                            loadedCount += response.getSize();
                        }
                        view.showFoundCenter(response, refresh);
                        totalCount = response.getTotalCount();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    loading = false;
                    if (view != null) {
                        view.showError(errorMsg);
                    }
                }
            });
        }
    }

    @Override
    public void load() {
        loading = false;
        view = null;
    }
}
