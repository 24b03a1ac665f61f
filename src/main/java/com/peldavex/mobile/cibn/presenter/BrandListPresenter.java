/*
 * Presenter for the brand list screen. requestBrandList passes the request to a BrandListModel
 * and, while a view is set, shows either the response or the error message. The view is the
 * BrandActivity given to the constructor, and loadBrandList sets it to null.
 */
package com.peldavex.mobile.cibn.presenter;

import com.peldavex.mobile.cibn.activity.BrandActivity;
import com.peldavex.mobile.cibn.beans.BrandListRequest;
import com.peldavex.mobile.cibn.beans.BrandListResponse;
import com.peldavex.mobile.cibn.contract.BrandListContract;
import com.peldavex.mobile.cibn.model.BrandListModel;
import com.peldavex.mobile.cibn.model.IBrandListModel;

/**
 * Brand List界面的Presenter
 */

public class BrandListPresenter implements BrandListContract.Presenter {

    BrandListContract.View view;
    IBrandListModel model;

    public BrandListPresenter(BrandActivity activity) {
        this.view = activity;
        model = new BrandListModel();
    }

    @Override
    public void requestBrandList(BrandListRequest request) {
        model.requestBrandList(request, new IBrandListModel.IBrandListModelCallback() {
            @Override
            public void onSuccess(BrandListResponse brandListResponse) {
                if (view != null) {
                    view.showBrandList(brandListResponse);
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    @Override
    public void loadBrandList() {
        // Clears the view; the null checks in the callbacks then drop any result that arrives
        // later.
        view = null;
    }
}
