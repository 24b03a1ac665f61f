package com.jalredor.video.download.downHelper;

import com.jalredor.video.download.DownloadRequest;

/**
 * 下载控制器监听类，这里主要对下载进行过程监听
 */
public interface DownloadHelperListener {
    /**
     * 将要启动下载前的回调方法
     */
    void onStart(DownloadRequest request);

    /**
     * 下载进度回调方法
     */
    void onProgress(DownloadRequest request);

    /**
     * 空闲下载
     */
    void onIdie(DownloadRequest request);

    /**
     * 下载完成时的回调方法
     */
    void onComplete(DownloadRequest request);

    /**
     * 下载出错时的回调方法
     */
    void onError(DownloadRequest request);

    /**
     * 更新下载对应的UI而要执行方法
     */
    void onUIStatus(String downloadOrInstall, DownloadRequest request);

    /**
     * 点击状态回调方法
     */
    void onClickStatus(DownloadRequest request);
}
