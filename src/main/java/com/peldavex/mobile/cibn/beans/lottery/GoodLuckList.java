/*
 * Holds one entry of a good-luck list: the user name, the creation time as text, the prize name
 * and the prize count. Nothing in the class assigns the private fields, so they stay null or 0
 * until filled from outside it.
 */
package com.peldavex.mobile.cibn.beans.lottery;

/**
 * 好运列表接口的返回bean
 */

public class GoodLuckList {
    private String username;
    private String createdAt;
    private String prizeName;

    public String getUsername() {
        return username;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrizeCount() {
        return prizeCount;
    }

    private int prizeCount;

    @Override
    public String toString() {
        return "GoodLuckList{" +
                "username='" + username + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", prizeName='" + prizeName + '\'' +
                ", prizeCount=" + prizeCount +
                '}';
    }
}
