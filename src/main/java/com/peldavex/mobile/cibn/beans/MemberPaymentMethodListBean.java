package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

/**
 * One payment method of the member purchase.
 */
public class MemberPaymentMethodListBean implements Serializable {
    public long id;
    public String name;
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
