/*
 * Holds one activity as a serializable record: display text, an icon path, keywords, a share link,
 * several 0/1 display switches, a start and end time and running counters. Identity rests on
 * activityId alone, so equals and hashCode ignore every other field. Two copies of the same
 * activity with different counts compare equal and collapse into one entry when used as HashSet
 * members or HashMap keys.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

public class ActEntity implements Serializable {

    /**
     * activityId is the only field equality uses; changing it on an entity already held in a
     * HashSet leaves it in the wrong bucket.
     */
    private int activityId;//活动Id	是	Int
    //标题	是	String  (display_title_description=0时，此字段不生效)
    private String title;
    private String description;//描述	是	String  (display_title_description=0时，此字段不生效)
    //素材路径	是	String  (display_icon=0时，此字段不生效)
    private String icons;
    //关键词	是	List
    private List<Keywords> keywords;
    /**
     * The switches are plain ints and nothing here keeps them to 0 or 1, nor hides title,
     * description, icons or shareLink when a switch is 0, so readers must test the switch
     * themselves.
     */
    private int displayIcon;//是否显示  活动素材，0:不显示，1:显示	是	Int
    //是否显示  标题，描述	是	Int 	0:不显示，1:显示
    private int displayTitleDescription;
    private String shareLink;//分享链接	是	String  (display_share_link=0,此字段不生效)
    private int displayShareLink;//是否显示 分享链接，0:不显示，1:显示	是	Int
    private int displayCountDown;//是否显示倒计时，0:不显示，1:显示	是	Int
    private int displayUserList;//是否显示用户列表，0:不显示，1:显示	是	Int
    private int displayExchangeButton;//是否显示兑换按钮，0:不显示，1:显示	是	Int
    /**
     * Both times are stored as raw longs; this class does no conversion or check that endTime
     * follows startTime.
     */
    private long startTime;//活动开始时间
    private long endTime;//活动结束时间
    /**
     * The counters are long here, while Customer keeps its counters as int.
     */
    private long starTatol;//点亮次数
    private long commentTatol;//评论次数
    private long shareTatol;//分享次数
    private long createdAt;//创建时间

    @Override
    public boolean equals(Object o) {
        // A reference check comes first, then an exact class match, so a subclass instance never
        // equals an ActEntity even with the same id.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActEntity actEntity = (ActEntity) o;
        return activityId == actEntity.activityId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, consistent with equals: activityId 42 hashes to 42, and equal
        // ids always give equal hashes.
        return activityId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    /**
     * Returns the stored list reference, not a copy, so edits through it change this entity; it is
     * null until set.
     */
    public List<Keywords> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<Keywords> keywords) {
        this.keywords = keywords;
    }

    public int getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(int displayIcon) {
        this.displayIcon = displayIcon;
    }

    public int getDisplayTitleDescription() {
        return displayTitleDescription;
    }

    public void setDisplayTitleDescription(int displayTitleDescription) {
        this.displayTitleDescription = displayTitleDescription;
    }

    public int getDisplayShareLink() {
        return displayShareLink;
    }

    public void setDisplayShareLink(int displayShareLink) {
        this.displayShareLink = displayShareLink;
    }

    public int getDisplayCountDown() {
        return displayCountDown;
    }

    public void setDisplayCountDown(int displayCountDown) {
        this.displayCountDown = displayCountDown;
    }

    public int getDisplayUserList() {
        return displayUserList;
    }

    public void setDisplayUserList(int displayUserList) {
        this.displayUserList = displayUserList;
    }

    public int getDisplayExchangeButton() {
        return displayExchangeButton;
    }

    public void setDisplayExchangeButton(int displayExchangeButton) {
        this.displayExchangeButton = displayExchangeButton;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStarTatol() {
        return starTatol;
    }

    public void setStarTatol(long starTatol) {
        this.starTatol = starTatol;
    }

    public long getCommentTatol() {
        return commentTatol;
    }

    public void setCommentTatol(long commentTatol) {
        this.commentTatol = commentTatol;
    }

    public long getShareTatol() {
        return shareTatol;
    }

    public void setShareTatol(long shareTatol) {
        this.shareTatol = shareTatol;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
