/*
 * Pairs a brand-list view, which shows a BrandListResponse or an error message, with a presenter
 * that loads the list or requests it with an explicit BrandListRequest.
 */
package com.peldavex.mobile.cibn.contract;

import com.peldavex.mobile.cibn.beans.BrandListRequest;
import com.peldavex.mobile.cibn.beans.BrandListResponse;
import com.peldavex.mobile.cibn.view.IBaseView;

public interface BrandListContract {

    interface View extends IBaseView {

        void showBrandList(BrandListResponse response);

        void showError(String message);

    }

    interface Presenter {

        void loadBrandList();

        void requestBrandList(BrandListRequest request);

    }

}
