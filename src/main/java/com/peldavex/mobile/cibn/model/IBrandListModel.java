/*
 * Contract of the brand list request; the nested callback receives the parsed BrandListResponse on
 * success or a display message on failure.
 */
package com.peldavex.mobile.cibn.model;

import com.peldavex.mobile.cibn.beans.BrandListRequest;
import com.peldavex.mobile.cibn.beans.BrandListResponse;

/** Loads one page of a brand section. */
public interface IBrandListModel {
    void requestBrandList(BrandListRequest request, IBrandListModelCallback callback);

    interface IBrandListModelCallback {
        void onSuccess(BrandListResponse brandListResponse);

        void onFailure(String message);
    }
}
