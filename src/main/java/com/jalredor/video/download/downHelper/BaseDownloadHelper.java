/*
 * Stores the download listener given at construction in a private field.
 */
package com.jalredor.video.download.downHelper;

/**
 * 下载辅助基类
 */
public class BaseDownloadHelper {

    private DownloadHelperListener listener;

    public BaseDownloadHelper(DownloadHelperListener listener) {
        this.listener = listener;
    }

}
