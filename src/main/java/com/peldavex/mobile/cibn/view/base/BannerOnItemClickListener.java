/*
 * Banner item click listener that does nothing; subclasses override onBannerItemClick.
 */
package com.peldavex.mobile.cibn.view.base;

import com.peldavex.mobile.cibn.view.base.impl.IBannerOnItemClickListener;

public class BannerOnItemClickListener implements IBannerOnItemClickListener {

    @Override
    public void onBannerItemClick(int position){

    }
}
