/*
 * Decides whether the ad screen can show its image. It reads the ad info passed to the activity
 * and builds the cache path from the ad directory plus the MD5 hex of the first source URL. It
 * then tells the view to show that file or to finish. LoadAdvModel saves downloaded images under
 * this same directory and name.
 */
package com.peldavex.mobile.cibn.advpager;

import com.peldavex.mobile.cibn.activity.ShowImageActivity;
import com.peldavex.mobile.cibn.activity.AdvDisplayerActivity;
import com.peldavex.mobile.cibn.advpager.impl.AdvDisplayerContract;
import com.peldavex.mobile.cibn.beans.response.AdvPictureInfoBean;
import com.peldavex.mobile.cibn.util.Encrypter;
import com.peldavex.mobile.cibn.util.FileUtils;
import com.peldavex.mobile.cibn.util.SDHandler;

public class AdvDisplayerPresenter implements AdvDisplayerContract.Presenter {
    private static final String cacheDir = SDHandler.getAdvDir();
    private AdvDisplayerContract.View view;
    private AdvPictureInfoBean advInfo;

    public AdvDisplayerPresenter(AdvDisplayerActivity view){
        this.view = view;
        // Requires the launching intent to carry extras holding the bean under this key.
        advInfo = (AdvPictureInfoBean) (view.getIntent().getExtras().
                getSerializable("AdvDisplayerActivity"));
    }
    
    /**
     * Leaves view and advInfo null, so showAdv then does nothing.
     */
    public AdvDisplayerPresenter(ShowImageActivity showImageActivity) {
    }

    @Override
    public void showAdv() {
        if(advInfo != null){
            String sourceSrc = advInfo.getSourceList().get(0).getSourceSrc();
            String fileName = Encrypter.md5Hex(sourceSrc);
            final String filePath = cacheDir + fileName;
            if(FileUtils.fileExists(filePath)){
                if(view != null)
                    view.showImage(filePath);
            }else{
                if(view != null)
                    view.finishAdv();
            }
        }else{
            if(view != null)
                view.finishAdv();
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
