/*
 * Mutable pair of an app id and an install id, both 0 until set.
 */
package com.jalredor.appstore.bean;

/**
 * 应用下载信息
 */
public class AppDownloadInfo {

    long appId;
    long appInstallId;


    public long getAppId() {
        return appId;
    }

    public long getAppInstallId() {
        return appInstallId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppInstallId(long appInstallId) {
        this.appInstallId = appInstallId;
    }
}
