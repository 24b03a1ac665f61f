package com.jalredor.appstore.bean;

import java.io.Serializable;

/**
 * The newest version of an app: package, file id (the download url), size as text and in bytes,
 * version, and the id of this install package.
 */
public class AppLatestInfo implements Serializable {
    String packageName;
    String fid;
    String size;
    int sizeLong;
    int versionCode;
    String versionName;
    String appInstallId;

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

    public int getSizeLong() {
        return sizeLong;
    }

    public void setSizeLong(int sizeLong) {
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
}
