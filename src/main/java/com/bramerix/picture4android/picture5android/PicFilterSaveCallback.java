package com.bramerix.picture4android.picture5android;

/**
 * 图片滤镜保存回调
 */
public interface PicFilterSaveCallback {
    /**
     * 成功
     * @param path  图片地址
     */
     void onSuccess(String path);

    /**
     * 失败
     */
     void onError();

}
