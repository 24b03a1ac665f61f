/*
 * Describes one app entry as a Serializable object: text and image fields for display, install and
 * file details, a list of snapshot strings, the latest-version object and a download state. Each
 * field has a getter and setter pair that stores or returns the value exactly as given, with no
 * checks and no copying. Only the download state has synchronized accessors, so threads that
 * change it and threads that read it through them see each other's updates. AppDownloadHelper
 * writes a stored request's button state into that field while it counts active downloads, and it
 * reads score, one-line description, game type and the latest version when it starts a download.
 */
package com.jalredor.video.download.beans;

import com.peldavex.mobile.cibn.beans.AppLatestInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInfo implements Serializable{

    /**
     * 下载状态显示的UI
     **/
    public static final int DOWNLOAD_START = 1;
    /**
     * These are the values used for currentDownType, which starts at DOWNLOAD_START. They are
     * plain ints, so nothing stops other numbers from being stored, including button states that
     * countActiveForApp copies in from download requests.
     */
    public static final int DOWNLOAD_PAUSE = 2;
    public static final int DOWNLOAD_IDLE = 3;
    public static final int UNZIPING = 4;
    public static final int INSTALL = 5;

    /**
     * 视频变量
     */
    public static enum DownloadType {
        ;

    }

    private String gametype;
    /**一句话描述**/
    private String onedescription;

    String subhead;
    String id;
    String name;
    /**
     * AppDownloadHelper.downloadApp copies score, onedescription and gametype onto each new
     * download request without checking them.
     */
    String score;
    String downloadTimes;
    String views;
    String posterfid;
    String iconfid;
    String iconfidSmall;
    int installationDirectory;//安装位置
    String displayTerminal;//显示终端
    String fileExtensions;//下载文件后缀
    String description;
    String genre;
    int position;
    int navigateId;//跳转id
    int downloading;
    /**
     * The setter stores the caller's list object itself and the getter returns that same object,
     * so a change made through either side is seen by both.
     */
    ArrayList<String> snapshots;
    /**
     * AppDownloadHelper reads the package name and fid from this object without null checks, so it
     * must be set before the app is downloaded or counted.
     */
    AppLatestInfo latest;

    public void setDownloading(int downloading){
        this.downloading = downloading;
    }

    public int getDownloading() {
        return downloading;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public void  setGenre(String genre){
        this.genre = genre;
    }

    public String  getGenre(){
        return genre;
    }



    public String getOnedescription() {
        return onedescription;
    }

    public void setOnedescription(String onedescription) {
        this.onedescription = onedescription;
    }

    public void setSnapshots(ArrayList<String> snapshots){
        this.snapshots = snapshots;
    }
    public ArrayList<String> getSnapshots(){
        return snapshots;
    }

    public void setLatest(AppLatestInfo latest){
        this.latest = latest;
    }
    public AppLatestInfo getLatest(){
        return latest;
    }

    /**
     * 当前下载状态
     **/
    public synchronized int getCurrentDownType() {
        return currentDownType;
    }

    public synchronized void setCurrentDownType(int currentDownType) {
        this.currentDownType = currentDownType;
    }

    /**
     * The field is also public, so reading or writing it directly skips the lock that the
     * synchronized accessors take. Its initial value is DOWNLOAD_START, which is 1.
     */
    public int currentDownType = AppInfo.DOWNLOAD_START;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadTimes() {
        return downloadTimes;
    }

    public void setDownloadTimes(String downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getPosterfid() {
        return posterfid;
    }

    public void setPosterfid(String posterfid) {
        this.posterfid = posterfid;
    }

    public String getIconfid() {
        return iconfid;
    }

    public void setIconfid(String iconfid) {
        this.iconfid = iconfid;
    }

    public String getIconfidSmall() {
        return iconfidSmall;
    }

    public void setIconfidSmall(String iconfidSmall) {
        this.iconfidSmall = iconfidSmall;
    }

    public int getNavigateId() {
        return navigateId;
    }

    public void setNavigateId(int navigateId) {
        this.navigateId = navigateId;
    }

    public int getInstallationDirectory() {
        return installationDirectory;
    }

    public void setInstallationDirectory(int installationDirectory) {
        this.installationDirectory = installationDirectory;
    }

    public String getDisplayTerminal() {
        return displayTerminal;
    }

    public void setDisplayTerminal(String displayTerminal) {
        this.displayTerminal = displayTerminal;
    }

    public String getFileExtensions() {
        return fileExtensions;
    }

    public void setFileExtensions(String fileExtensions) {
        this.fileExtensions = fileExtensions;
    }
}
