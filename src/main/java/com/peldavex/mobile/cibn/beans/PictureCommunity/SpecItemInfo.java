package com.peldavex.mobile.cibn.beans.PictureCommunity;

import java.io.Serializable;

/**
 * One choice of a picture product's spec (a size or a frame). price, actualPrice and id may hold several values separated by "/", one per size. canCheck false greys the choice out; isCheck marks the selected one.
 */
public class SpecItemInfo implements Serializable {
    public String id;
    public String name;
    public String price;
    public String actualPrice;
    public boolean canCheck = true;
    public boolean isCheck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public boolean isCanCheck() {
        return canCheck;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
