/*
 * Holds one app's catalog data (text fields, image ids, latest-version details and a snapshot
 * list) plus its download state, and implements Serializable so Java serialization can write it as
 * a whole. The download state lives in currentDownType and starts as DOWNLOAD_START. The int
 * constants name the values 1 to 5, but the setter accepts any int. Only its getter and setter are
 * synchronized on the instance, so a thread reading through the getter sees a value written
 * through the setter. Every other field is plain and unsynchronized.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInfo implements Serializable {

    /**
     * Values 1 to 3 describe the transfer, and values 4 and 5 below describe unzipping and
     * installing; nothing checks that a stored value is one of them.
     */
    public static final int DOWNLOAD_START = 1;    //开始下载或继续下载
    public static final int DOWNLOAD_PAUSE = 2;    //暂停下载
    public static final int DOWNLOAD_IDLE = 3;    //空闲状态


    public static final int UNZIPING = 4;    //解压中
    public static final int INSTALL = 5;    //安装中


    String id;
    String name;
    String subhead;
    String genre;
    String score;
    String views;
    String posterfid;
    String iconfid;
    String iconfidSmall;
    String description;
    String downloadTimes;
    /**
     * downloading is a separate int from currentDownType, and this class does not keep the two in
     * step.
     */
    int downloading;
    /**
     * Latest-version details as a nested AppLatestInfo, which starts null.
     */
    AppLatestInfo latest;
    int navigateId;
    int installationDirectory;
    int position;
    String displayTerminal;
    String fileExtensions;

    /**
     * setSnapshots stores the list by reference and getSnapshots returns it by reference, so a
     * caller's later changes to that list show up here.
     */
    ArrayList<String> snapshots;

    /**
     * Reads and writes through the public field itself take no lock; only the two accessors below
     * synchronize.
     */
    public int currentDownType = DOWNLOAD_START;

    /**
     * Synchronized on this AppInfo, the same monitor as setCurrentDownType, so a value written
     * there is visible here.
     */
    public synchronized int getCurrentDownType() {
        return currentDownType;
    }

    public synchronized void setCurrentDownType(int currentDownType) {
        this.currentDownType = currentDownType;
    }

    public void setDownloading(int downloading) {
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

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getGenre() {
        return genre;
    }

    public void setSnapshots(ArrayList<String> snapshots) {
        this.snapshots = snapshots;
    }

    public ArrayList<String> getSnapshots() {
        return snapshots;
    }

    public void setLatest(AppLatestInfo latest) {
        this.latest = latest;
    }

    public AppLatestInfo getLatest() {
        return latest;
    }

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

    /**
     * Declares no constants; the download states are the int fields at the top of the class.
     */
    public enum DownloadType{
    }
}
