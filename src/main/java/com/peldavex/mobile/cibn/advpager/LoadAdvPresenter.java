/*
 * Connects the ad loading model to a view. It starts a load and, once the image is stored, picks
 * the display form from imageStyle: 2 gives full screen, and 0 or 1 gives a banner. Failures go to
 * onAdvFailed. detachView nulls the view, so callbacks that arrive later are dropped.
 */
package com.peldavex.mobile.cibn.advpager;

import com.peldavex.mobile.cibn.advpager.impl.ILoadAdvModel;
import com.peldavex.mobile.cibn.advpager.impl.LoadAdvContract;
import com.peldavex.mobile.cibn.beans.response.AdvPictureInfoBean;

public class LoadAdvPresenter implements LoadAdvContract.Presenter {

    private ILoadAdvModel model = new LoadAdvModel();
    LoadAdvContract.View view;

    public LoadAdvPresenter(LoadAdvContract.View view){
        this.view = view;
    }

    @Override
    public void loadAdv() {
        model.load(new ILoadAdvModel.LoadAdvModelCallback() {
            @Override
            public void onSuccess(AdvPictureInfoBean advInfo) {
                if(view != null){
                    // Any other imageStyle value calls no view method at all.
                    if(advInfo.getImageStyle() == 2){
                        view.showFullScreenAdv(advInfo);
                    }else if(advInfo.getImageStyle() == 0 || advInfo.getImageStyle() == 1){
                        view.showBannerAdv(advInfo);
                    }
                }
            }

            @Override
            public void onFailed() {
                if(view != null)
                    view.onAdvFailed();
            }
        });
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
