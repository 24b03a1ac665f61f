/*
 * Holds the state of one download task: source and destination URIs, progress sizes, status,
 * timestamps, and metadata for app, game or video items. A request is built either from a database
 * row through the Cursor constructor or from URIs in code. toContentValues writes it back under
 * the same column names, so the fields read by that constructor survive a store and reload. Most
 * accessors synchronize on the request, so a downloading thread can update sizes and status while
 * another thread reads them or calls interrupt. The listener and View fields link a request to
 * in-memory callbacks and UI, and toContentValues never writes them.
 */
package com.jalredor.video.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import com.jalredor.video.download.beans.AppInfo;

import java.io.Serializable;

/**
 * Accessors marked synchronized share the instance lock. The unsynchronized ones (the metadata,
 * error, app-id and file-size accessors) do not take it, so writes to those fields from another
 * thread happen outside that lock.
 */
public class DownloadRequest implements Serializable{

    /**
     * A value of -1 marks a request that has no database row id yet. In that case toContentValues
     * leaves _id out of the values.
     */
    private long mId = -1;
    /**
     * Starts as a single space rather than null, so toContentValues always has a string to write.
     * After construction, only the Cursor constructor and the package-private setUuid assign it.
     */
    private String mUuid = " ";
    private String mSrcUri;
    /**
     * DownloadThreadPool starts a transfer only when the status is exactly status_idle. A request
     * still in this initial status must have its status changed before it is submitted, or its
     * task finishes without downloading.
     */
    private String mDownloadStatus = "status_init";

    private String mDestUri;
    private boolean mSupportContinue = true;
    private String mTitle;
    private long mTotalSize = 0;
    private long mDownloadSize = 0;
    /**
     * Stored in the tem_downsize column next to download_size. This class does no arithmetic on it
     * and only copies it to and from the database.
     */
    private long mtemdownsize = 0;
    private long mTimeStamp = 0;//下载任务的开始时间
    private long mlastTimeStamp = 0;//最近更新这条
    /**
     * Kept in memory only: the Cursor constructor does not read it and toContentValues does not
     * write it, so a reloaded request reports 0.
     */
    private int downloadSpeed;
    /**
     * Like mUuid, mUniquely_id and mEpisode, starts as a single space. Requests built by the short
     * constructors therefore still write non-null strings for these columns.
     */
    private String mExtraValue = " ";
    private String mTime = " ";
    /**
     * DownloadThreadPool.removeRequest calls equals on this value for each request in its list, so
     * it must not be null on any request that has been submitted.
     */
    private String mUniquely_id = " ";
    private String mEpisode = " ";
    /**
     * Backs both isChecked/setChecked and isSelected/setSelected. Only the second pair takes the
     * instance lock.
     */
    private boolean isChecked=false;
    /**
     * Set only by the three-argument constructor or setType, and not persisted, so a request read
     * back from the database has type 0.
     */
    private int mType = 0;
    /**
     * Not persisted, so a request rebuilt from a row starts with no listener until
     * setDownloadListener is called.
     */
    private DownloadListener mDownloadListener;
    private View view;
    private String fileExtensions;
    private long downloadFileSize;
    private int installationDirectory;
    private AppInfo info;
    private int errorCode;
    private String errorMsg;
    /**
     * toContentValues writes this to btn_current_down_type, but the Cursor constructor does not
     * read it back, so a reloaded request holds 0 here.
     */
    private int btnCurrentDownType;
    private int downloadTpye;
    private int appId;
    private String packageName;
    private int playDuration;
    private String score;
    private String oneWordDesc;
    private String gameType;
    public int is3d;
    private String videoDefinition;
    private int vipVideoOrNot;


    /**
     * 直接返回数据库查询到的DownloadRequest
     *
     * @param cursor
     */
    public DownloadRequest(Cursor cursor) {
        // The cursor must be positioned on a row and contain every column named below. Fields not
        // read here keep their declared defaults: type, listener, view, error code and message,
        // file extensions, sizes on disk and btnCurrentDownType.
        this.mId = cursor.getLong(cursor.getColumnIndex("_id"));
        this.mUuid = cursor.getString(cursor.getColumnIndex("uuid"));
        this.mSrcUri = cursor.getString(cursor.getColumnIndex("src_url"));
        this.mDestUri = cursor.getString(cursor.getColumnIndex("dest_url"));
        this.mTitle = cursor.getString(cursor.getColumnIndex("title"));
        this.mTime = cursor.getString(cursor.getColumnIndex("time"));
        this.mUniquely_id = cursor.getString(cursor.getColumnIndex("uniquely_id"));
        // Any nonzero stored integer counts as true, which matches the 1/0 encoding that
        // toContentValues writes.
        this.mSupportContinue = cursor.getInt(cursor.getColumnIndex("support_continue")) == 0 ? false : true;
        this.mTotalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
        this.mDownloadSize = cursor.getLong(cursor.getColumnIndex("download_size"));
        this.mtemdownsize = cursor.getLong(cursor.getColumnIndex("tem_downsize"));
        this.mDownloadStatus = cursor.getString(cursor.getColumnIndex("status"));
        this.mTimeStamp = cursor.getLong(cursor.getColumnIndex("inserttimestamp"));
        this.mlastTimeStamp = cursor.getLong(cursor.getColumnIndex("lasttimestamp"));
        this.mExtraValue = cursor.getString(cursor.getColumnIndex("extra_value"));
        this.mEpisode = cursor.getString(cursor.getColumnIndex("episode"));
        this.downloadTpye = cursor.getInt(cursor.getColumnIndex("download_tpye"));
        this.appId = cursor.getInt(cursor.getColumnIndex("download_app_id"));
        this.packageName = cursor.getString(cursor.getColumnIndex("download_package_name"));
        this.is3d = cursor.getInt(cursor.getColumnIndex("is_3d"));
        this.playDuration = cursor.getInt(cursor.getColumnIndex("play_duration"));
        this.score = cursor.getString(cursor.getColumnIndex("game_score"));
        this.oneWordDesc = cursor.getString(cursor.getColumnIndex("one_word_desc"));
        this.gameType = cursor.getString(cursor.getColumnIndex("game_type"));
        this.videoDefinition=cursor.getString(cursor.getColumnIndex("video_definition"));
        this.vipVideoOrNot=cursor.getInt(cursor.getColumnIndex("vip_video_or_not"));
    }

    /**
     * Leaves the id at -1 and the status at status_init. The uuid, uniquely id and episode keep
     * their single-space defaults.
     */
    public DownloadRequest(String title, String srcUri, String destUri, String time) {
        this.mSrcUri = srcUri;
        this.mDestUri = destUri;
        this.mTitle = title;
        this.mTime = time;
    }

    public DownloadRequest(String srcUri, String destUri) {
        this.mSrcUri = srcUri;
        this.mDestUri = destUri;
    }

    /**
     * The only constructor that sets mType. All the others leave it at 0.
     */
    public DownloadRequest(String srcUri, String destUri, int type) {
        this.mSrcUri = srcUri;
        this.mDestUri = destUri;
        this.mType =type;
    }

    public DownloadRequest(String srcUri) {
        this.mSrcUri = srcUri;
    }

    /**
     * timeStramp becomes the insert timestamp (mTimeStamp), not the last-update one. The uuid,
     * time and episode keep their defaults.
     */
    public DownloadRequest(long id, String title, String srcUri, String destUri, String uniquely_id, long downloadSize, long totalSize, String status, long timeStramp){
        this.mId = id;
        this.mSrcUri = srcUri;
        this.mDestUri = destUri;
        this.mTitle = title;
        this.mUniquely_id = uniquely_id;
        this.mTotalSize = totalSize;
        this.mDownloadSize = downloadSize;
        this.mDownloadStatus = status;
        this.mTimeStamp = timeStramp;
    }

    public int getVipVideoOrNot() {
        return vipVideoOrNot;
    }

    public void setVipVideoOrNot(int vipVideoOrNot) {
        this.vipVideoOrNot = vipVideoOrNot;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getIs3d() {
        return is3d;
    }

    public void setIs3d(int is3d) {
        this.is3d = is3d;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int length) {
        this.playDuration = length;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getDownloadTpye() {
        return downloadTpye;
    }

    public void setDownloadTpye(int downloadTpye) {
        this.downloadTpye = downloadTpye;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getOneWordDesc() {
        return oneWordDesc;
    }

    public void setOneWordDesc(String oneWordDesc) {
        this.oneWordDesc = oneWordDesc;
    }

    public synchronized ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // _id is included only once the request has an id, whether from a row or from setId. A
        // request that was never stored produces values with no _id key.
        if (mId != -1) {
            values.put("_id", mId);
        }

        values.put("uuid", mUuid);
        values.put("src_url", mSrcUri);
        values.put("dest_url", mDestUri);
        values.put("title", mTitle);
        values.put("time", mTime);
        values.put("uniquely_id", mUniquely_id);
        // The boolean is stored as 1 or 0, the same encoding the Cursor constructor decodes with
        // its nonzero test.
        values.put("support_continue", mSupportContinue ? 1 : 0);
        values.put("total_size", mTotalSize);
        values.put("download_size", mDownloadSize);
        values.put("tem_downsize", mtemdownsize);
        values.put("status", mDownloadStatus);
        values.put("inserttimestamp", mTimeStamp);
        values.put("extra_value", mExtraValue);
        values.put("lasttimestamp", mlastTimeStamp);
        values.put("episode", mEpisode);
        values.put("btn_current_down_type", btnCurrentDownType);
        values.put("download_tpye", downloadTpye);
        values.put("download_app_id", appId);
        values.put("download_package_name", packageName);
        values.put("play_duration", playDuration);
        values.put("is_3d", is3d);
        values.put("game_score", score);
        values.put("one_word_desc", oneWordDesc);
        values.put("game_type", gameType);
        values.put("video_definition", videoDefinition);
        values.put("vip_video_or_not", vipVideoOrNot);
        return values;
    }

    public synchronized String getTime() {
        return mTime;
    }

    public synchronized void setTime(String time) {
        mTime = time;
    }

    public synchronized int getType() {
        return mType;
    }

    public synchronized void setType(int type) {
        mType = type;
    }

    public synchronized String getUniquelyId() {
        return mUniquely_id;
    }

    public synchronized void setUniquelyId(String uniquely_id) {
        this.mUniquely_id = uniquely_id;
    }

    public synchronized long getId() {
        return mId;
    }

    /**
     * Returns the value just stored, as the other value-returning setters do, so a caller can
     * assign and use it in one expression.
     */
    public synchronized long setId(long id) {
        mId = id;
        return mId;
    }

    public synchronized long getTemDownsize() {
        return mtemdownsize;
    }

    public synchronized void setTemDownsize(long mtemdownsize) {
        this.mtemdownsize = mtemdownsize;
    }

    public synchronized String getUuid() {
        return mUuid;
    }

    /**
     * Package-private: only code in com.jalredor.video.download can change the uuid.
     */
    synchronized String setUuid(String uuid) {
        this.mUuid = uuid;
        return mUuid;
    }

    public synchronized String getSrcUri() {
        return mSrcUri;
    }

    public synchronized String setSrcUri(String srcUri) {
        this.mSrcUri = srcUri;
        return mSrcUri;
    }

    public synchronized String getDestUri() {
        return mDestUri;
    }

    public synchronized String setDestUri(String destUri) {
        this.mDestUri = destUri;
        return mDestUri;
    }

    public synchronized String getTitle() {
        return mTitle;
    }

    public synchronized String setTitle(String title) {
        this.mTitle = title;
        return mTitle;
    }

    public synchronized boolean isSupportContinue() {
        return mSupportContinue;
    }

    public synchronized void setSupportContinue(boolean supportContinue) {
        this.mSupportContinue = supportContinue;
    }

    public synchronized long getTotalSize() {
        return mTotalSize;
    }

    public synchronized long setTotalSize(long totalSize) {
        this.mTotalSize = totalSize;
        return mTotalSize;
    }

    public synchronized long getDownloadSize() {
        return mDownloadSize;
    }

    public synchronized long setDownloadSize(long downloadSize) {
        this.mDownloadSize = downloadSize;
        return mDownloadSize;
    }

    /**
     * Stops a running download: the copy loop in HttpDownloader ends once the status leaves
     * "status_start".
     */
    public synchronized void interrupt() {
        // Only a request in the start status moves to pause. Any other status is left as it is, so
        // a second call, or a call on a queued request, changes nothing. The check and the update
        // happen under the same lock, so setDownloadStatus on another thread cannot run between
        // them.
        if (DownloadColumns.STATUS_START.equals(mDownloadStatus)) {
            mDownloadStatus = DownloadColumns.STATUS_PAUSE;
        }
    }

    public synchronized String getDownloadStatus() {
        return mDownloadStatus;
    }

    public synchronized String setDownloadStatus(String downloadStatus) {
        this.mDownloadStatus = downloadStatus;
        return mDownloadStatus;
    }

    public synchronized String getEpisode() {
        return mEpisode;
    }

    public synchronized String setEpisode(String episode) {
        this.mEpisode = episode;
        return mEpisode;
    }

    public synchronized String getExtraValue() {
        return mExtraValue;
    }

    public synchronized void setExtraValue(String extraValue) {
        this.mExtraValue = extraValue;
    }

    public synchronized DownloadListener getDownloadListener() {
        return mDownloadListener;
    }

    public synchronized void setDownloadListener(DownloadListener mDownloadListener) {
        this.mDownloadListener = mDownloadListener;
    }

    public synchronized long getTimeStamp() {
        return mTimeStamp;
    }

    public synchronized void setTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public synchronized int getDownloadSpeed() {
        return downloadSpeed;
    }

    public synchronized void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public synchronized long getLastTimeStamp() {
        return mlastTimeStamp;
    }

    public synchronized void setLastTimeStamp(long mlastTimeStamp) {
        this.mlastTimeStamp = mlastTimeStamp;
    }

    /**
     * Reads the same field as isChecked(), but under the instance lock.
     */
    public  synchronized boolean isSelected() {
        return isChecked;
    }

    /**
     * Writes the field shared with setChecked and returns the stored value.
     */
    public  synchronized boolean setSelected(boolean isSelected) {
        this.isChecked = isSelected;
        return isChecked;
    }

    public  synchronized View getView() {
        return view;
    }

    public synchronized void setView(View view) {
        this.view = view;
    }
    public synchronized void setFileExtensions(String fileExtensions){
        this.fileExtensions=fileExtensions;
    }
    public synchronized String getFileExtensions(){
        return fileExtensions;
    }

    /**
     * Separate from mTotalSize. Neither toContentValues nor the Cursor constructor handles it, so
     * it is lost on reload.
     */
    public void setDownloadFileSize(long downloadFileSize) {
        this.downloadFileSize = downloadFileSize;
    }

    public long getDownloadFileSize() {
        return downloadFileSize;
    }

    public int getInstallationDirectory() {
        return installationDirectory;
    }

    public void setInstallationDirectory(int installationDirectory) {
        this.installationDirectory = installationDirectory;
    }

    /**
     * The AppInfo reference is kept only in memory and is not written to the database.
     */
    public void setInfo(AppInfo info) {
        this.info = info;
    }

    public AppInfo getInfo() {
        return info;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setBtnCurrentDownType(int btnCurrentDownType) {
        this.btnCurrentDownType = btnCurrentDownType;
    }

    public int getBtnCurrentDownType() {
        return btnCurrentDownType;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order up to gameType. videoDefinition and vipVideoOrNot are
        // left out, and view, listener and info print through their own toString.
        return "DownloadRequest{" +
                "mId=" + mId +
                ", mUuid='" + mUuid + '\'' +
                ", mSrcUri='" + mSrcUri + '\'' +
                ", mDownloadStatus='" + mDownloadStatus + '\'' +
                ", mDestUri='" + mDestUri + '\'' +
                ", mSupportContinue=" + mSupportContinue +
                ", mTitle='" + mTitle + '\'' +
                ", mTotalSize=" + mTotalSize +
                ", mDownloadSize=" + mDownloadSize +
                ", mtemdownsize=" + mtemdownsize +
                ", mTimeStamp=" + mTimeStamp +
                ", mlastTimeStamp=" + mlastTimeStamp +
                ", downloadSpeed=" + downloadSpeed +
                ", mExtraValue='" + mExtraValue + '\'' +
                ", mTime='" + mTime + '\'' +
                ", mUniquely_id='" + mUniquely_id + '\'' +
                ", mEpisode='" + mEpisode + '\'' +
                ", isChecked=" + isChecked +
                ", mType=" + mType +
                ", mDownloadListener=" + mDownloadListener +
                ", view=" + view +
                ", fileExtensions='" + fileExtensions + '\'' +
                ", downloadFileSize=" + downloadFileSize +
                ", installationDirectory=" + installationDirectory +
                ", info=" + info +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", btnCurrentDownType=" + btnCurrentDownType +
                ", downloadTpye=" + downloadTpye +
                ", appId=" + appId +
                ", packageName='" + packageName + '\'' +
                ", playDuration=" + playDuration +
                ", is3d=" + is3d +
                ", score='" + score + '\'' +
                ", onewordDesc='" + oneWordDesc + '\'' +
                ", gametype='" + gameType + '\'' +
                '}';
    }
}
