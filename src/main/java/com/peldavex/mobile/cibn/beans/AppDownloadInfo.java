/*
 * A mutable pair of long ids, an app id and an app install id, both 0 until set.
 */
package com.peldavex.mobile.cibn.beans;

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
