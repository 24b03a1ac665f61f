/*
 * Serializable record of an app's latest published build, with public fields and matching
 * accessors, so it can travel in an Intent or Bundle.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

/**
 * The newest version of an app: its package, file id (download url), size (as text and in bytes), version and the id of this install package.
 */
public class AppLatestInfo implements Serializable {
    public String packageName;
    public String fid;
    /**
     * Size as text for display; sizeLong holds the byte count.
     */
    public String size;
    public long sizeLong;
    /**
     * Numeric version, separate from the display string in versionName.
     */
    public int versionCode;
    public String versionName;
    /**
     * Held as a string, like fid.
     */
    public String appInstallId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getSizeLong() {
        return sizeLong;
    }

    public void setSizeLong(long sizeLong) {
        this.sizeLong = sizeLong;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }
}
