/*
 * Carries one page of Customer entries on the shared list-response base; data is null until set.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of shops.
 */
public class ShopMall extends BaseListEntity implements Serializable {

    private List<Customer> data;

    public List<Customer> getData() {
        return data;
    }

    public void setData(List<Customer> data) {
        this.data = data;
    }
}
