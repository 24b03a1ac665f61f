/*
 * Holds the read state of one notice: its id, the count of unread notices, an int isRead flag and
 * the update time as a string. Every field has a getter and a setter, and updatedAt is never
 * parsed here, so its format is whatever was stored.
 */
package com.peldavex.mobile.cibn.beans.response;

public class ResposeOfReadNotice {
    /**
     * id : 125
     * unReadNotice : 3
     * isRead : 0
     * updatedAt : 2016-09-28 11:41:02
     */

    private long id;
    private int unReadNotice;
    private int isRead;
    private String updatedAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUnReadNotice() {
        return unReadNotice;
    }

    public void setUnReadNotice(int unReadNotice) {
        this.unReadNotice = unReadNotice;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
