/*
 * Serializable data bean for one app or game listing, with plain getters and setters for its
 * fields. Download progress is tracked as an int in currentDownType, read and written through
 * synchronized accessors, and the int constants name its values. It nests an AppLatestInfo object
 * and a list of snapshot strings. Java serialization writes every non-transient field, so any
 * object stored in latest must also be Serializable, or writeObject throws
 * NotSerializableException.
 */
package com.jalredor.appstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInfo implements Serializable {
    /**
     * State codes: 1 start, 2 pause, 3 idle, 4 unzipping, 5 install; code that compares
     * currentDownType should use these names rather than bare numbers.
     */
    public static final int DOWNLOAD_IDLE = 3;
    public static final int DOWNLOAD_PAUSE = 2;
    public static final int DOWNLOAD_START = 1;
    public static final int INSTALL = 5;
    public static final int UNZIPING = 4;

    /**
     * AppInfo
     * 应用/游戏
     */
    String id;
    /**
     * Most values, including counts, scores and version codes, are held as strings; parse them
     * before any arithmetic or ordering.
     */
    String name;
    String genre;
    String subhead;
    String views;

    public enum DownloadType {

    }

    public String getGameDescription() {
        return gameDescription;
    }

    private String gameDescription;

    public void setGameDescription(String gameDescription) {
        this.gameDescription = gameDescription;
    }

    public String getUpdateDays() {
        return updateDays;
    }

    public void setUpdateDays(String updateDays) {
        this.updateDays = updateDays;
    }

    private String updateDays;

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    private long refId;

    /**
     * Both accessors lock this instance, so a value set on one thread is visible to readers on
     * another thread that also use these methods.
     */
    public synchronized int getCurrentDownType() {
        return currentDownType;
    }

    public synchronized void setCurrentDownType(int currentDownType) {
        this.currentDownType = currentDownType;
    }

    /**
     * The field is public, so direct writes bypass the synchronized accessors. It defaults to 1,
     * which equals DOWNLOAD_START.
     */
    public int currentDownType = 1;

    public String getSonedescription() {
        return sonedescription;
    }

    public void setSonedescription(String sonedescription) {
        this.sonedescription = sonedescription;
    }

    private String sonedescription;

    /**
     * Static getters that simply return the constants 5 and 4.
     */
    public static int getINSTALL() {
        return INSTALL;
    }

    public static int getUNZIPING() {
        return UNZIPING;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String remark;
    private String updatedAt;

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getOnedescription() {
        return onedescription;
    }

    public void setOnedescription(String onedescription) {
        this.onedescription = onedescription;
    }

    private String onedescription;

    public String getDownloadnum() {
        return downloadnum;
    }

    public void setDownloadnum(String downloadnum) {
        this.downloadnum = downloadnum;
    }

    private String downloadnum;

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }


    public String getProvider() {
        return provider;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    private String changeLog;
    private String content;
    private String provider;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    private String versionCode;

    public void setDownloading(int downloading) {
        this.downloading = downloading;
    }

    public int getDownloading() {
        return downloading;
    }

    /**
     * A separate int from currentDownType, with unsynchronized accessors; setting one does not
     * change the other.
     */
    int downloading;


    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getFeepolicy() {
        return feepolicy;
    }

    public void setFeepolicy(String feepolicy) {
        this.feepolicy = feepolicy;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    private String gametype;

    private String feepolicy;

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getGenre() {
        return genre;
    }

    ArrayList<String> snapshots;

    /**
     * Stores the caller's list by reference, and the getter returns that same list, so changes
     * made by either side are visible to the other.
     */
    public void setSnapshots(ArrayList<String> snapshots) {
        this.snapshots = snapshots;
    }

    public ArrayList<String> getSnapshots() {
        return snapshots;
    }

    /**
     * Nested object that is null until set; serializing this bean with it set requires
     * AppLatestInfo to be Serializable.
     */
    AppLatestInfo latest;

    public void setLatest(AppLatestInfo latest) {
        this.latest = latest;
    }

    public AppLatestInfo getLatest() {
        return latest;
    }

    /**
     * A plain int, 0 until set.
     */
    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    String downloadTimes;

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

    String score;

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

    String posterfid;

    public String getPosterfid() {
        return posterfid;
    }

    public void setPosterfid(String posterfid) {
        this.posterfid = posterfid;
    }

    String iconfid;

    public String getIconfid() {
        return iconfid;
    }

    public void setIconfid(String iconfid) {
        this.iconfid = iconfid;
    }

    String iconfidSmall;

    public String getIconfidSmall() {
        return iconfidSmall;
    }

    public void setIconfidSmall(String iconfidSmall) {
        this.iconfidSmall = iconfidSmall;
    }


    // 导航ID
    int navigateId;

    public int getNavigateId() {
        return navigateId;
    }

    public void setNavigateId(int navigateId) {
        this.navigateId = navigateId;
    }

    // 安装位置类型
    int installationDirectory;

    public int getInstallationDirectory() {
        return installationDirectory;
    }

    public void setInstallationDirectory(int installationDirectory) {
        this.installationDirectory = installationDirectory;
    }


    /**
     * 展示终端
     */
    String displayTerminal;



    /**
     * 安装包文件后缀名
     */
    String fileExtensions;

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
     * Three independent string slots with matching accessors.
     */
    private String type1;
    private String type2;
    private String type3;

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getType3() {
        return type3;
    }

    public void setType3(String type3) {
        this.type3 = type3;
    }
}
