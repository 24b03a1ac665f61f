/*
 * Holds one recommendation: title, description, a comma-separated string of resource paths,
 * keywords, a template code and a link type. It pairs the link type with either an H5 address or
 * an untyped linked object, and also carries counters and a creation time. Identity is recommendId
 * alone in equals and hashCode, and toString prints every field.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

public class Recommend implements Serializable {

    private int recommendId;//推荐Id	是	Int
    private String title;//标题	是	String
    private String description;//描述	是	String
    /**
     * icons is a single string, so split it on ',' to get each path; one path with no comma gives
     * a single element.
     */
    private String icons;//资源路径  以英文逗号做分割	是	String
    private List<Keywords> keywords;//关键字	是	List
    private int tpl;//模版样式	是	Int	0: 不显示 ,1: 视频样式,2: 直播样式 ,3: TCL样式
    private int linkType;//链接类型	是	Int	1: H5,2: 跳转PK对战界面,3: 跳转直播间 ,4: 跳转点播 ,5:  跳转图集 ,6: 跳转活动 ,7: 商品 ,8: 切片
    private String link;//链接地址  当linkType为1时，link为H5地址	是	String
    /**
     * Typed as Object, so a reader must cast it to the type matching linkType; nothing here checks
     * that the two agree.
     */
    private Object linkEntity; //linkType=2,3,4,5,6,7,8时的对象实体
    /**
     * starTotal is long, while commentTotal and shareTotal are int.
     */
    private long starTotal;//点亮次数
    private int commentTotal;//评论次数	是	Int
    private int shareTotal;//分享次数	是	Int
    /**
     * createdAt is an int here, unlike the long times in ActEntity.
     */
    private int createdAt;//创建时间	是	Int

    public String getTitle() {
        return title;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public int getTpl() {
        return tpl;
    }

    public void setTpl(int tpl) {
        this.tpl = tpl;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public Object getLinkEntity() {
        return linkEntity;
    }

    public void setLinkEntity(Object linkEntity) {
        this.linkEntity = linkEntity;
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

    public List<Keywords> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<Keywords> keywords) {
        this.keywords = keywords;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getStarTotal() {
        return starTotal;
    }

    public void setStarTotal(long starTotal) {
        this.starTotal = starTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getShareTotal() {
        return shareTotal;
    }

    public void setShareTotal(int shareTotal) {
        this.shareTotal = shareTotal;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class match means a subclass with the same recommendId is not equal.
        if (o == null || getClass() != o.getClass()) return false;
        Recommend recommend = (Recommend) o;
        return recommendId == recommend.recommendId;
    }

    @Override
    public int hashCode() {
        // The hash is the id itself: recommendId 5 hashes to 5, consistent with equals.
        return recommendId;
    }

    @Override
    public String toString() {
        // String fields are quoted and numbers are not, so a null title prints as title='null'.
        // keywords and linkEntity print through their own toString, and print as null when null.
        return "Recommend{" +
                "recommendId=" + recommendId +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", icons='" + icons + '\'' +
                ", keywords=" + keywords +
                ", tpl=" + tpl +
                ", linkType=" + linkType +
                ", link='" + link + '\'' +
                ", linkEntity=" + linkEntity +
                ", starTotal=" + starTotal +
                ", commentTotal=" + commentTotal +
                ", shareTotal=" + shareTotal +
                ", createdAt=" + createdAt +
                '}';
    }
}
