package com.peldavex.mobile.cibn.beans.PictureCommunity;

import java.io.Serializable;

/**
 * One choice of a print specification (a size or a frame). For frames, id, price and actualPrice
 * hold one "/"-separated value per size.
 */
public class SpecItemInfo implements Serializable {

    private String id;
    private String name;
    private String price;
    private String actualPrice;
    private boolean canCheck = true;
    private boolean isCheck;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public boolean isCanCheck() {
        return canCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
