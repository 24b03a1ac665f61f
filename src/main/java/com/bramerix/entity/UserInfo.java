/*
 * Holds one user's public profile: id, nickname, icon, slogan, three counters and a share link.
 * Identity rests on userId alone, compared null-safely, so the counters and text fields never
 * affect equality.
 */
package com.bramerix.entity;

import java.io.Serializable;

/**
 * A user's public profile.
 */
public class UserInfo implements Serializable {

    private String userId;
    private String nickname;
    private String icon;
    private String slogan;
    private int resourceTotal;
    private int starTotal;
    private int commentTotal;
    private String shareLink;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public int getResourceTotal() {
        return resourceTotal;
    }

    public void setResourceTotal(int resourceTotal) {
        this.resourceTotal = resourceTotal;
    }

    public int getStarTotal() {
        return starTotal;
    }

    public void setStarTotal(int starTotal) {
        this.starTotal = starTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * Two UserInfos with the same userId are the same (pages merge by it, as the other beans do).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals a plain UserInfo.
        if (o == null || getClass() != o.getClass()) return false;
        String other = ((UserInfo) o).userId;
        // Two profiles whose userId is null on both sides are equal; one null and one set are not.
        // Example: ids a1 and a1 match whatever their nicknames.
        return userId == null ? other == null : userId.equals(other);
    }

    @Override
    public int hashCode() {
        // A null userId hashes to 0, which matches equals treating two null ids as equal.
        return userId == null ? 0 : userId.hashCode();
    }
}
