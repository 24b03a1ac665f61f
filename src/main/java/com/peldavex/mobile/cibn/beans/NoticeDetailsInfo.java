/*
 * One object serves both directions: the caller sets noticeLogId, and name, content and createdAt
 * are filled from the reply.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Request (noticeLogId) and reply (name, content) of one notice's details.
 */
public class NoticeDetailsInfo {
    /**
     * This is an int, so an id beyond the int range cannot be held.
     */
    public int noticeLogId;
    public String name;
    public String content;
    /**
     * createdAt stays the raw text it was given, and nothing parses it as a date.
     */
    public String createdAt;

    public int getNoticeLogId() {
        return noticeLogId;
    }

    public void setNoticeLogId(int noticeLogId) {
        this.noticeLogId = noticeLogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
