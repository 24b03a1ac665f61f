/*
 * Holds one payment method. MemberPaymentMethodListBean extends it without adding fields, so both
 * share these accessors and Serializable.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

/**
 * One payment method: id, name and icon url.
 */
public class PaymentMethodInfo implements Serializable {
    public long id;
    public String name;
    /**
     * Named images, but it holds a single url string, not a list.
     */
    public String images;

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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
