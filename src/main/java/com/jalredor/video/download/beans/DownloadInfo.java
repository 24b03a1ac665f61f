/*
 * Carries what AppDownloadHelper needs to start or find one download. The URL is the key for
 * finding an existing request and also the source of the file name. Alongside it are the title,
 * size, file extension, install location, type, button state, app id, poster and the related
 * AppInfo. downloadApp copies these fields onto a DownloadRequest, while pauseDownload,
 * deleteDownload and deleteDownloadFiles read only the URL. The view and both listener fields are
 * plain references that stay null until they are set.
 */
package com.jalredor.video.download.beans;

import android.view.View;

import com.jalredor.video.download.downHelper.DownloadHelperListener;

public class DownloadInfo {

    //下载文件的类型
    public enum DownloadFileType{
        APP,ZIP
    }
    /**文件下载地址*/
    private String downloadUrl;
    /**下载的文件名*/
    private String downloadName;
    /**
     * These listener fields are only stored here; adding a listener to AppDownloadHelper's relay
     * list is a separate call.
     */
    private DownloadHelperListener downloadHelperListener;
    //详情页专用回调
    private DownloadHelperListener detailDownloadHelperListener;

    /**
     * This view is optional. downloadApp attaches it only when it is non-null, so a reused request
     * keeps whatever view it had before.
     */
    private View updateView;

    private String fileExtensions;
    private int installationDirectory;
    private long downloadFileSize;
    /**
     * downloadApp copies this value onto the request, and the helper's list queries filter stored
     * requests on a download_tpye value of this int. For example, deleteDownloadFiles searches
     * only type 2.
     */
    private int downloadTpye;
    /**
     * This must be set, with a non-null latest version, before downloadApp runs, because
     * downloadApp reads the package name, score, description and game type from it unchecked.
     */
    private AppInfo appInfo;
    /**记载当前下载按钮的状态**/
    private int btnCurrentDownType;
    private String uri;
    private String subhead;
    private String definition;
    /**
     * downloadApp stores this as the request's extra value.
     */
    private String posterfid;
    private int playDuration;
    /**
     * This is copied onto the request, and after completion AppDownloadHelper posts statistics
     * with it, widened to a long.
     */
    private int appId;
    private int videoIsVipOrNot;


    public int getVideoIsVipOrNot() {
        return videoIsVipOrNot;
    }

    public void setVideoIsVipOrNot(int videoIsVipOrNot) {
        this.videoIsVipOrNot = videoIsVipOrNot;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getPosterfid() {
        return posterfid;
    }

    public void setPosterfid(String posterfid) {
        this.posterfid = posterfid;
    }
    public int getDownloadTpye() {
        return downloadTpye;
    }

    public void setDownloadTpye(int downloadTpye) {
        this.downloadTpye = downloadTpye;
    }

    public void setInfo(AppInfo appInfo){
        this.appInfo = appInfo;
    }
    public AppInfo getInfo(){
        return appInfo;
    }

    public void setInstallationDirectory(int installationDirectory){
        this.installationDirectory = installationDirectory;
    }
    public int getInstallationDirectory(){
        return installationDirectory;
    }

    public void setDownloadFileSize(long downloadFileSize){
        this.downloadFileSize = downloadFileSize;
    }
    public long getDownloadFileSize(){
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

    public void setDetailDownloadHelperListener(DownloadHelperListener detailDownloadHelperListener){
        this.detailDownloadHelperListener = detailDownloadHelperListener;
    }
    public DownloadHelperListener getDetailDownloadHelperListener(){
        return detailDownloadHelperListener;
    }

    /**
     * This is copied onto the request, and countActiveForApp later copies the request's value into
     * AppInfo.currentDownType.
     */
    public void setBtnCurrentDownType(int btnCurrentDownType){
        this.btnCurrentDownType = btnCurrentDownType;
    }

    public int getBtnCurrentDownType() {
        return btnCurrentDownType;
    }

    public int getAppId(){
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}
