/*
 * Holds one page of notices: page, size and totalCount describe the paging, and messageList holds
 * the nested MessageListEntity items, each with an id, name, content, creation time and int fields
 * for read state, act, page type and page id.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.io.Serializable;
import java.util.List;

/**
 * Data of getNoticeLogList: one page of the user's notices.
 */
public class NoticeInfo {
    public int page;
    public int size;
    /**
     * If totalCount counts every notice, the number of pages is totalCount divided by size rounded
     * up, e.g. 23 notices at size 10 give 3 pages; a size of 0 would make that division fail.
     */
    public int totalCount;
    public List<MessageListEntity> messageList;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MessageListEntity> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListEntity> messageList) {
        this.messageList = messageList;
    }

    public static class MessageListEntity implements java.io.Serializable {
        public int id;
        public String name;
        public String content;
        /**
         * Kept as the received String; sorting or comparing notices by time needs it parsed first.
         */
        public String createdAt;
        /**
         * An int, so an unset value reads as 0; what each value means comes from the data, not
         * from this class.
         */
        public int isRead;
        public int act;
        public int pageType;
        public int pageId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getAct() {
            return act;
        }

        public void setAct(int act) {
            this.act = act;
        }

        public int getPageType() {
            return pageType;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public int getPageId() {
            return pageId;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }
    }
}
