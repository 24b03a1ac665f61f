/*
 * Holds one priced option of a member type, and is Serializable so the whole object can be passed
 * between components.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

/**
 * One price of a member type.
 */
public class MemberTypePriceListBean implements Serializable {
    public long id;
    public String name;
    /**
     * The price is kept as the text it arrives as, and nothing here parses it as a number.
     */
    public String price;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
