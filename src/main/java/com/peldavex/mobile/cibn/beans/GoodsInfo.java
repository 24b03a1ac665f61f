/*
 * A goods record with an id, a name and its list of price options.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

/**
 * One goods of the member purchase with its prices.
 */
public class GoodsInfo {
    public long id;
    public String name;
    /**
     * Each entry is one purchasable price of this goods; the list may be null.
     */
    public List<GoodsPriceInfo> goodsPriceList;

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

    public List<GoodsPriceInfo> getGoodsPriceList() {
        return goodsPriceList;
    }

    public void setGoodsPriceList(List<GoodsPriceInfo> goodsPriceList) {
        this.goodsPriceList = goodsPriceList;
    }
}
