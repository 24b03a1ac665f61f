/*
 * Declares only a view side: one that shows shop data or emptiness.
 */
package com.bramerix.contract;

import com.bramerix.entity.ShopMallResponse;

public interface ShopMallContract {

    interface View{
        void showShopMall(ShopMallResponse data);
        void showEmpty();
    }
}
