/*
 * Holds one customer record: name, description, icon path, int counters for stars, comments and
 * shares, and an album of topics. equals and hashCode depend only on customerId, so copies that
 * differ only in counts or album compare equal and hash alike.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

public class Customer implements Serializable {

    private int customerId;//顾客id	是	Int
    private String name;//顾客名称	是	String
    private String description;//顾客描述	是	String
    private String icon;//顾客图标路径	是	String
    /**
     * These counters are int, so they cannot hold values above 2147483647, unlike the long
     * counters in ActEntity.
     */
    private int starTotal;//点亮次数	是	Int
    private int commentTotal;//评论次数	是	Int
    private int shareTotal;//分享次数	是	Int
    private List<Topic> album;//顾客相册	是	List

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public int getShareTotal() {
        return shareTotal;
    }

    public void setShareTotal(int shareTotal) {
        this.shareTotal = shareTotal;
    }

    /**
     * Returns the album list reference itself, null until set.
     */
    public List<Topic> getAlbum() {
        return album;
    }

    public void setAlbum(List<Topic> album) {
        this.album = album;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means a subclass with the same id is never equal to a
        // Customer.
        if (o == null || getClass() != o.getClass()) return false;
        Customer customer = (Customer) o;
        return customerId == customer.customerId;
    }

    @Override
    public int hashCode() {
        // Uses the id as the hash, matching equals: customerId 7 hashes to 7.
        return customerId;
    }
}
