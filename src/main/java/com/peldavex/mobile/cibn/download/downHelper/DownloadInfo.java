/*
 * Mutable holder that callers fill and pass to AppDownloadHelper.downApp. That method copies these
 * fields onto a DownloadRequest and makes this object's two listeners the helper's active
 * listeners.
 */
package com.peldavex.mobile.cibn.download.downHelper;

import android.view.View;

import com.peldavex.mobile.cibn.beans.AppInfo;

public class DownloadInfo {



    /**
     * Used as the file name under DOWNLOAD_PATH, as the request title, and after unzipping as the
     * SharePrefUtils key for the APK path.
     */
    private String downloadName;

    /**
     * Matched against each queued request's source URI to find an existing request, so it must not
     * be null.
     */
    private String downloadUrl;

    /**
     * Attached to the request only when non-null; updateDownloadRequestView expects it to contain
     * a btn_download Button.
     */
    private View updateView;

    private DownloadHelperListener downloadHelperListener;

    private DownloadHelperListener detailDownloadHelperListener;

    /**
     * A value of 1 or 2 extracts zips under the Android folder on external storage; any other
     * value extracts under the storage root.
     */
    private int installationDirectory;

    /**
     * Must be non-null; only an exact "zip" takes the extraction path, and anything else is
     * treated as an APK.
     */
    private String fileExtensions;

    /**
     * Compared against free space in KB (bytes divided by 1024) before a zip is extracted.
     */
    private int downloadFileSize;

    private AppInfo info;
    private int btnCurrentDownType;

    public void setInfo(AppInfo info) {
        this.info = info;
    }

    public AppInfo getInfo() {
        return info;
    }

    public void setInstallationDirectory(int installationDirectory) {
        this.installationDirectory = installationDirectory;
    }

    public int getInstallationDirectory() {
        return installationDirectory;
    }

    public void setDownloadFileSize(int downloadFileSize) {
        this.downloadFileSize = downloadFileSize;
    }


    public int getDownloadFileSize() {
        return downloadFileSize;
    }

    public void setFileExtensions(String fileExtensions) {
        this.fileExtensions = fileExtensions;
    }

    public String getFileExtensions() {
        return fileExtensions;
    }

    public DownloadHelperListener getDownloadHelperListener() {
        return downloadHelperListener;
    }

    public String getDownloadName() {
        return downloadName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public View getUpdateView() {
        return updateView;
    }

    public void setDownloadHelperListener(DownloadHelperListener downloadHelperListener) {
        this.downloadHelperListener = downloadHelperListener;
    }

    public void setDownloadName(String downloadName) {
        this.downloadName = downloadName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpdateView(View updateView) {
        this.updateView = updateView;
    }

    public void setDetailDownloadHelperListener(DownloadHelperListener detailDownloadHelperListener) {
        this.detailDownloadHelperListener = detailDownloadHelperListener;
    }

    public DownloadHelperListener getDetailDownloadHelperListener() {
        return detailDownloadHelperListener;
    }

    public void setBtnCurrentDownType(int btnCurrentDownType) {
        this.btnCurrentDownType = btnCurrentDownType;
    }

    public int getBtnCurrentDownType() {
        return btnCurrentDownType;
    }

    public enum DownloadFileType {
        APP, ZIP
    }
}
