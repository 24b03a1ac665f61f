/*
 * Fetches ad settings from the "getAdv" endpoint and makes sure the first source image is stored
 * locally before reporting success. The HTTP callback parses the JSON response and rejects it when
 * there is no data, the show flag is 0, the source list is null or empty, or the first source URL
 * is empty. An accepted image is looked up by the MD5 hex of its URL under the ad directory. When
 * it is absent, Universal Image Loader downloads it and it is saved under that name, and only then
 * is onSuccess called.
 */
package com.peldavex.mobile.cibn.advpager;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peldavex.mobile.cibn.advpager.impl.ILoadAdvModel;
import com.peldavex.mobile.cibn.beans.AdvPictureInfo;
import com.peldavex.mobile.cibn.beans.response.AdvPictureInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.Encrypter;
import com.peldavex.mobile.cibn.util.FileUtils;
import com.peldavex.mobile.cibn.util.SDHandler;

public class LoadAdvModel implements ILoadAdvModel {

    /**
     * Resolved once at class load; file names are appended to it directly with no separator added.
     */
    static final String cacheDir = SDHandler.getAdvDir();

    @Override
    public void load(final LoadAdvModelCallback callback) {
        APIHttpUtils.getInstance().postObject("getAdv",
                new AdvPictureInfo(1), new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String strMsg) {
                // An empty result string counts as failure without any parsing.
                if(result.equals("")){
                    callback.onFailed();
                }else{
                    ResponseInfoBase<AdvPictureInfoBean> bean = ResponseInfoBase
                            .fromJson(result, AdvPictureInfoBean.class);
                    AdvPictureInfoBean data = bean.data;
                    // The four clauses reduce to one rule: fail when data is null, isShow is 0,
                    // the source list is null or empty, or the first sourceSrc is null or empty.
                    if(data == null ||
                            (data != null && data.getIsShow() == 0) ||
                            (data != null && data.getIsShow() != 0 &&
                                    (data.getSourceList() == null ||
                                            data.getSourceList().size() == 0)) ||
                            (data != null && data.getIsShow() != 0 &&
                                    data.getSourceList() != null &&
                                    data.getSourceList().size() != 0 &&
                                    TextUtils.isEmpty(data.getSourceList().get(0).getSourceSrc()))){
                        callback.onFailed();
                    }else{
                        final AdvPictureInfoBean advInfo = data;

                        // Loader memory and disk caching are off, so the only copy kept is the
                        // file saveBitmap writes; ARGB_8888 keeps full colour depth.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .bitmapConfig(Bitmap.Config.ARGB_8888)
                                .cacheInMemory(false)
                                .cacheOnDisk(false)
                                .build();
                        final String imageUrl = data.getSourceList().get(0).
                                getSourceSrc();
                        String fileName = Encrypter.md5Hex(imageUrl);
                        final String filePath = cacheDir + fileName;
                        // An existing saved file skips the download, so a URL is fetched again
                        // only after its file is gone.
                        if(FileUtils.fileExists(filePath)){
                            callback.onSuccess(advInfo);
                        }else{
                            ImageLoader.getInstance().loadImage(imageUrl, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    // Saves before calling onSuccess, so the display presenter
                                    // finds the file when it checks the same name.
                                    FileUtils.saveBitmap(cacheDir,
                                            Encrypter.md5Hex(imageUrl), loadedImage);
                                    callback.onSuccess(advInfo);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                    // A failed download reports failure and writes nothing.
                                    callback.onFailed();
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
