/*
 * Holds the state of one download as a mutable object: source and destination URIs, title, sizes,
 * status, timestamps, and UI helpers such as a listener, a View and a checked flag. It is built
 * either from explicit arguments or from a database Cursor row, and toContentValues turns it back
 * into column values under the same column names. Most accessors are synchronized on the instance
 * so that worker and UI threads can update progress and status. The app-info, error, file-size,
 * directory and button-type accessors are not synchronized. DownloadThreadPool reads the status to
 * decide whether to download, and it matches requests by id or by uniquely id.
 */
package com.peldavex.mobile.cibn.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import com.peldavex.mobile.cibn.beans.AppInfo;

import java.io.Serializable;

public class DownloadRequest implements Serializable {

    /**
     * -1 means no row id has been assigned yet; toContentValues leaves the _id column out while it
     * stays -1.
     */
    private long mId = -1;
    /**
     * The string fields mUuid, mExtraValue, mTime, mUniquely_id and mEpisode default to a single
     * space, while mSrcUri, mDestUri and mTitle default to null.
     */
    private String mUuid = " ";
    private String mSrcUri;
    private String mDestUri;
    private String mTitle;
    /**
     * DownloadThreadPool's task only downloads a request whose status is exactly "status_idle", so
     * a request left at this initial value is dropped without downloading.
     */
    private String mDownloadStatus = "status_init";
    private boolean mSupportContinue = true;
    private long mTotalSize = 0;
    private long mDownloadSize = 0;
    /**
     * Tracked separately from mDownloadSize and stored under its own "tem_downsize" column.
     */
    private long mtemdownsize = 0;
    /**
     * Persisted as the "inserttimestamp" column; the nine-argument constructor fills it from its
     * inserttimestamp parameter.
     */
    private long mTimeStamp = 0;
    private long mlastTimeStamp = 0;
    private String mExtraValue = " ";
    private String mTime = " ";
    /**
     * This field and those below it up to info are neither read from a Cursor nor written by
     * toContentValues, so they are lost when a request is rebuilt from the database.
     */
    private int downloadSpeed;// 下载速度
    private String mUniquely_id = " ";
    /**
     * The listener is held per request and is not persisted.
     */
    private DownloadListener mDownloadListener;
    private boolean isChecked = false;
    private View view;
    private int mType = 0;
    private String mEpisode = " ";
    private String fileExtensions;
    /**
     * An int, unlike the long mTotalSize, so it cannot hold values above Integer.MAX_VALUE.
     */
    private int downloadFileSize;//下载的APP或游戏的文件大小
    private int installationDirectory;//下载APP或游戏的安装路径
    private AppInfo info;
    private int errorCode;
    private String errorMsg;
    /**
     * Written to "btn_current_down_type" by toContentValues; its accessors are not synchronized.
     */
    private int btnCurrentDownType;

    /**
     * getmTime
     *
     * @return String
     */
    public synchronized String getmTime() {
        // Each synchronized accessor locks this instance, so a single field is read or written as
        // one step. Two values fetched by separate calls, such as download size and total size,
        // may still come from different updates.
        return mTime;
    }

    public synchronized void setmTime(String mTime) {
        this.mTime = mTime;
    }

    /**
     * getmType
     *
     * @return int
     */
    public synchronized int getmType() {
        return mType;
    }

    /**
     * setmType
     *
     * @param mType
     */
    public synchronized void setmType(int mType) {
        this.mType = mType;
    }

    /**
     * getmUniquely_id
     *
     * @return String
     */
    public synchronized String getmUniquely_id() {
        return mUniquely_id;
    }

    /**
     * setmUniquely_id
     *
     * @param mUniquely_id
     */
    public synchronized void setmUniquely_id(String mUniquely_id) {
        this.mUniquely_id = mUniquely_id;
    }

    /**
     * getId
     *
     * @return long
     */
    public synchronized long getId() {
        return mId;
    }

    /**
     * setId
     *
     * @param id
     * @return long
     */
    public synchronized long setId(long id) {
        // Returns the stored id. Setting it back to -1 makes toContentValues omit _id again.
        mId = id;
        return mId;
    }

    /**
     * 当前下载的文件大小
     * getMtemdownsize
     *
     * @return long
     */
    public synchronized long getMtemdownsize() {
        return mtemdownsize;
    }

    /**
     * setMtemdownsize
     *
     * @param temdownsize 当前下载大小
     */
    public synchronized void setMtemdownsize(long temdownsize) {
        this.mtemdownsize = temdownsize;
    }

    /**
     * getUuid
     *
     * @return String
     */
    public synchronized String getUuid() {
        return mUuid;
    }

    /**
     * setUuid
     *
     * @param uuid
     * @return String
     */
    synchronized String setUuid(String uuid) {
        // Package-private, as are setSrcUri and setDestUri, so only classes in this package can
        // change the uuid and the URIs after construction.
        mUuid = uuid;
        return mUuid;
    }

    /**
     * 下载链接
     * getSrcUri
     *
     * @return String
     */
    public synchronized String getSrcUri() {
        return mSrcUri;
    }

    /**
     * 下载链接
     * setSrcUri
     *
     * @param src_uri
     * @return String
     */
    synchronized String setSrcUri(String src_uri) {
        mSrcUri = src_uri;
        return mSrcUri;
    }

    /**
     * getDestUri
     *
     * @return String
     */
    public synchronized String getDestUri() {
        return mDestUri;
    }

    /**
     * setDestUri
     *
     * @param dest_uri
     * @return String
     */
    synchronized String setDestUri(String dest_uri) {
        mDestUri = dest_uri;
        return mDestUri;
    }

    /**
     * 下载标题
     * getTitle
     *
     * @return String
     */
    public synchronized String getTitle() {
        return mTitle;
    }

    public synchronized String setTitle(String mTitle) {
        this.mTitle = mTitle;
        return mTitle;
    }

    /**
     * 判断是否支持断点续传
     * getSupportContinue
     *
     * @return boolean
     */
    public synchronized boolean getSupportContinue() {
        // Defaults to true. When read from a Cursor it is true for any non-zero "support_continue"
        // value.
        return mSupportContinue;
    }

    /**
     * 是否支持继续
     * setSupportContinue
     *
     * @param mSupportContinue
     */
    public synchronized void setSupportContinue(boolean mSupportContinue) {
        this.mSupportContinue = mSupportContinue;
    }

    /**
     * 下载文件大小
     * getTotalSize
     *
     * @return long
     */
    public synchronized long getTotalSize() {
        return mTotalSize;
    }

    public synchronized long setTotalSize(long mTotalSize) {
        this.mTotalSize = mTotalSize;
        return mTotalSize;
    }

    /**
     * 已经下载的文件大小
     * getDownloadSize
     *
     * @return long
     */
    public synchronized long getDownloadSize() {
        return mDownloadSize;
    }

    public synchronized long setDownloadSize(long mDownloadSize) {
        this.mDownloadSize = mDownloadSize;
        return mDownloadSize;
    }

    /**
     * 下载状态
     * getDownloadStatus
     *
     * @return String
     */
    public synchronized String getDownloadStatus() {
        return mDownloadStatus;
    }

    public synchronized String setDownloadStatus(String mDownloadStatus) {
        // The status strings this code compares against are "status_init" and "status_idle"; any
        // other string is stored unchanged.
        this.mDownloadStatus = mDownloadStatus;
        return mDownloadStatus;
    }

    public synchronized String getDownloadEpisode() {
        return mEpisode;
    }

    /**
     * setDownloadEpisode
     *
     * @param mEpisode
     * @return String
     */
    public synchronized String setDownloadEpisode(String mEpisode) {
        this.mEpisode = mEpisode;
        return mEpisode;
    }

    /**
     * 其他的值，作为扩展
     * getExtraValue
     *
     * @return String
     */
    public synchronized String getExtraValue() {
        return mExtraValue;
    }

    public synchronized void setExtraValue(String mExtraValue) {
        this.mExtraValue = mExtraValue;
    }

    /**
     * 下载监听
     * getDownloadListener
     *
     * @return DownloadListener
     */
    public synchronized DownloadListener getDownloadListener() {
        return mDownloadListener;
    }

    public synchronized void setDownloadListener(DownloadListener mDownloadListener) {
        this.mDownloadListener = mDownloadListener;
    }

    /**
     * 插入时间戳
     * getmTimeStamp
     *
     * @return long
     */
    public synchronized long getmTimeStamp() {
        return mTimeStamp;
    }

    /**
     * 时间戳
     * setmTimeStamp
     *
     * @param mTimeStamp 时间戳
     */
    public synchronized void setmTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    /**
     * 下载速度
     * getDownloadSpeed
     *
     * @return int
     */
    public synchronized int getDownloadSpeed() {
        return downloadSpeed;
    }

    /**
     * setDownloadSpeed
     *
     * @param downloadSpeed 下载速度
     */
    public synchronized void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /**
     * 上次时间戳
     * getMlastTimeStamp
     *
     * @return long
     */
    public synchronized long getMlastTimeStamp() {
        return mlastTimeStamp;
    }

    /**
     * setMlastTimeStamp
     *
     * @param mlastTimeStamp 时间戳
     */
    public synchronized void setMlastTimeStamp(long mlastTimeStamp) {
        this.mlastTimeStamp = mlastTimeStamp;
    }


    /**
     * isChecked
     *
     * @return boolean
     */
    public synchronized boolean getItemIfCheck() {
        return isChecked;
    }

    /**
     * isChecked
     *
     * @param isChecked 是否checked
     * @return boolean
     */
    public synchronized boolean setItemIfCheck(boolean isChecked) {
        // Returns the new value, so a caller can set and test it in one expression.
        this.isChecked = isChecked;
        return isChecked;
    }

    public synchronized View getView() {
        return view;
    }

    public synchronized void setView(View view) {
        this.view = view;
    }

    public DownloadRequest(long id, String title, String src_uri, String dest_uri, String uniquely_id, long download_size,
            long total_size, String status, long inserttimestamp) {
        // Fills the row fields only. mUuid, mTime, mExtraValue and mEpisode keep their
        // single-space defaults, mSupportContinue stays true, and mlastTimeStamp and mtemdownsize
        // stay 0.
        mId = id;
        mSrcUri = src_uri;
        mDestUri = dest_uri;
        mTitle = title;
        mUniquely_id = uniquely_id;
        mTotalSize = total_size;
        mDownloadSize = download_size;
        mDownloadStatus = status;
        mTimeStamp = inserttimestamp;
    }

    public DownloadRequest(String src_uri) {
        // Only the source is set: mDestUri and mTitle stay null, and the status stays
        // "status_init".
        mSrcUri = src_uri;
    }

    /**
     * DownloadRequest
     *
     * @param src_uri 下载链接
     * @param dest_uri
     */
    public DownloadRequest(String src_uri, String dest_uri) {
        mSrcUri = src_uri;
        mDestUri = dest_uri;
    }

    public DownloadRequest(String src_uri, String dest_uri, int mType) {
        mSrcUri = src_uri;
        mDestUri = dest_uri;
        // mType is set only here and through setmType; it has no database column.
        this.mType = mType;
    }

    public DownloadRequest(String title, String src_uri, String dest_uri, String time) {
        mSrcUri = src_uri;
        mDestUri = dest_uri;
        mTitle = title;
        // mTime is stored under the "time" column by toContentValues.
        this.mTime = time;
    }

    public DownloadRequest(Cursor c) {
        // The cursor must already be positioned on a row, and every column named here must be in
        // its projection, because getColumnIndex returns -1 for a missing name. The
        // "btn_current_down_type" column written by toContentValues is not read here, so
        // btnCurrentDownType starts at 0.
        mId = c.getLong(c.getColumnIndex("_id"));
        mUuid = c.getString(c.getColumnIndex("uuid"));
        mSrcUri = c.getString(c.getColumnIndex("src_url"));
        mDestUri = c.getString(c.getColumnIndex("dest_url"));
        mTitle = c.getString(c.getColumnIndex("title"));
        mTime = c.getString(c.getColumnIndex("time"));
        mUniquely_id = c.getString(c.getColumnIndex("uniquely_id"));
        // Mirrors toContentValues, which writes this flag as 1 or 0.
        mSupportContinue = c.getInt(c.getColumnIndex("support_continue")) != 0;
        mTotalSize = c.getLong(c.getColumnIndex("total_size"));
        mDownloadSize = c.getLong(c.getColumnIndex("download_size"));
        mtemdownsize = c.getLong(c.getColumnIndex("tem_downsize"));
        mDownloadStatus = c.getString(c.getColumnIndex("status"));
        mTimeStamp = c.getLong(c.getColumnIndex("inserttimestamp"));
        mlastTimeStamp = c.getLong(c.getColumnIndex("lasttimestamp"));
        mExtraValue = c.getString(c.getColumnIndex("extra_value"));
        mEpisode = c.getString(c.getColumnIndex("episode"));
    }

    public synchronized ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Omitting _id while it is -1 means the values carry no row id, for example for an insert.
        if (mId != -1) {
            values.put("_id", mId);
        }
        values.put("uuid", mUuid);
        values.put("src_url", mSrcUri);
        values.put("dest_url", mDestUri);
        values.put("title", mTitle);
        values.put("time", mTime);
        values.put("uniquely_id", mUniquely_id);
        // A boolean is stored as 1 or 0, matching the != 0 test in the Cursor constructor.
        values.put("support_continue", mSupportContinue ? 1 : 0);
        values.put("total_size", mTotalSize);
        values.put("download_size", mDownloadSize);
        values.put("tem_downsize", mtemdownsize);
        values.put("status", mDownloadStatus);
        values.put("inserttimestamp", mTimeStamp);
        values.put("extra_value", mExtraValue);
        values.put("lasttimestamp", mlastTimeStamp);
        values.put("episode", mEpisode);
        // btnCurrentDownType is included here, although no other code in this class reads it back
        // from a row.
        values.put("btn_current_down_type", btnCurrentDownType);
        return values;
    }


    /**
     * 文件后缀
     * setFileExtensions
     *
     * @param fileExtensions
     */
    public synchronized void setFileExtensions(String fileExtensions) {
        this.fileExtensions = fileExtensions;
    }

    /**
     * 文件后缀
     * getFileExtensions
     *
     * @return String
     */
    public synchronized String getFileExtensions() {
        return fileExtensions;
    }

    /**
     * 设置当前apkfile的file大小
     * setDownloadFileSize
     *
     * @param downloadFileSize
     */
    public void setDownloadFileSize(int downloadFileSize) {
        // Unlike most accessors this one is not synchronized, and neither are the
        // installation-directory, info, error and button-type accessors below.
        this.downloadFileSize = downloadFileSize;
    }

    /**
     * 获取当前apkfile的file大小
     * getDownloadFileSize
     *
     * @return int
     */
    public int getDownloadFileSize() {
        return downloadFileSize;
    }

    /**
     * 获取安装目录
     * getInstallationDirectory
     *
     * @return int
     */
    public int getInstallationDirectory() {
        return installationDirectory;
    }

    /**
     * 设置安装目录
     * setInstallationDirectory
     *
     * @param installationDirectory
     */
    public void setInstallationDirectory(int installationDirectory) {
        this.installationDirectory = installationDirectory;
    }

    public void setInfo(AppInfo info) {
        // The AppInfo reference is held as given and has no database column.
        this.info = info;
    }

    public AppInfo getInfo() {

        return info;
    }

    /**
     * 错误信息
     * getErrorMsg
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 设置错误信息
     * setErrorMsg
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 错误码
     * getErrorCode
     */
    public int getErrorCode() {
        // Defaults to 0, which equals ErrorCode.SUCCESS until a failure code is set.
        return errorCode;
    }

    /**
     * 设置错误码
     * setErrorCode
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * setBtnCurrentDownType
     *
     * @param btnCurrentDownType
     */
    public void setBtnCurrentDownType(int btnCurrentDownType) {
        this.btnCurrentDownType = btnCurrentDownType;
    }

    /**
     * getBtnCurrentDownType
     *
     * @return int
     */
    public int getBtnCurrentDownType() {
        return btnCurrentDownType;
    }
}
