/*
 * Serializable record of the upgrade check reply, with public fields and matching accessors. The
 * flags are strings, so callers compare against "1" rather than test a boolean.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

/**
 * Data of the upgrade check: the newest version and where to download it. isForce "1" makes the upgrade compulsory.
 */
public class AppUpgradeInfo implements Serializable {
    /** "1" when a newer version than the running one exists. */
    public String ifNewVersion;
    /**
     * Held as text; the numeric versionCode is a separate field.
     */
    public String newestVersion;

    public String getIfNewVersion() {
        return ifNewVersion;
    }

    public void setIfNewVersion(String ifNewVersion) {
        this.ifNewVersion = ifNewVersion;
    }

    public String getNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(String newestVersion) {
        this.newestVersion = newestVersion;
    }

    /**
     * Title and content are the text of the upgrade notice.
     */
    public String title;
    public String version;
    /**
     * Integer form of the version, suited to comparing with the installed build.
     */
    public int versionCode;
    public String content;
    public String downloadUrl;
    /**
     * Any value other than "1", including null, leaves the upgrade optional.
     */
    public String isForce;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }
}
