/*
 * Carries one page of UserInfo profiles on the shared list-response base; each profile compares by
 * userId.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of users.
 */
public class User extends BaseListEntity implements Serializable {

    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }

    public void setData(List<UserInfo> data) {
        this.data = data;
    }
}
