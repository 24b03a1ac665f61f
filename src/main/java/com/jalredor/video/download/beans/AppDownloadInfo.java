/*
 * Plain mutable holder for two long identifiers, an app id and an app install id, stored and
 * returned as given with no checks.
 */
package com.jalredor.video.download.beans;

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
