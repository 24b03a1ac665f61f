/*
 * Mutable notice log id plus a read flag; isPushRead starts at 0, and no constants here name its
 * values.
 */
package com.peldavex.mobile.cibn.beans;

public class IsReadBean {

    private long noticeLogId;
    private int  isPushRead = 0 ;

    public long getNoticeLogId() {
        return noticeLogId;
    }

    public void setNoticeLogId(long noticeLogId) {
        this.noticeLogId = noticeLogId;
    }

    public int getIsPushRead() {
        return isPushRead;
    }

    public void setIsPushRead(int isPushRead) {
        this.isPushRead = isPushRead;
    }

}
