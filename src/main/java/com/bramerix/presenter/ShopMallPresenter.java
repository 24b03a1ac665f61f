/*
 * Fetches shop mall data through the shared repository and hands it to a view. A success passes
 * the response to showShopMall, and a failure calls showEmpty. After death clears the view,
 * replies that arrive later are dropped.
 */
package com.bramerix.presenter;

import com.bramerix.contract.ShopMallContract;
import com.bramerix.entity.ShopMallRequest;
import com.bramerix.entity.ShopMallResponse;
import com.bramerix.source.IPicCallbackListener;
import com.bramerix.source.PicDataSource;
import com.bramerix.source.PicRepository;

public class ShopMallPresenter {

    ShopMallContract.View view;
    PicDataSource dataSource;

    public ShopMallPresenter(ShopMallContract.View view) {
        this.view = view;
        this.dataSource = PicRepository.getInstance();
    }


    public void getShopMall(ShopMallRequest request) {
        dataSource.getShopMall(request, new IPicCallbackListener<ShopMallResponse>() {
            @Override
            public void onSuccess(ShopMallResponse response) {
                if (view != null) {
                    view.showShopMall(response);
                }
            }

            @Override
            public void onFailed(String message) {
                if (view != null) {
                    view.showEmpty();
                }
            }
        });
    }

    /**
     * Builds a fixed request and then follows the same path as getShopMall(request).
     */
    public void getShopMall() {
        getShopMall(new ShopMallRequest(194));
    }

    public void death() {
        view = null;
    }
}
