/*
 * Serializable price option with public fields and accessors. Amounts are strings, and the two
 * flags are ints where 1 means set.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

/**
 * One price of a goods: its name, subhead, price and offer. isRecmd 1 marks the recommended price, isGive 1 a price that gives an asset too.
 */
public class GoodsPriceInfo implements Serializable {
    public long id;
    public String name;
    public String subhead;
    /**
     * Price charged, as text; originalPrice is the undiscounted text.
     */
    public String actualPrice;
    public String originalPrice;
    /**
     * Text of the offer.
     */
    public String activityDesc;
    public String event;
    /**
     * 1 means this price also grants an asset; any other value means it does not.
     */
    public int isGive;
    /**
     * 1 marks the recommended price; 0 is the default.
     */
    public int isRecmd;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getIsGive() {
        return isGive;
    }

    public void setIsGive(int isGive) {
        this.isGive = isGive;
    }

    public int getIsRecmd() {
        return isRecmd;
    }

    public void setIsRecmd(int isRecmd) {
        this.isRecmd = isRecmd;
    }
}
