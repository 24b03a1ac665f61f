/*
 * Wraps a single UserInfo profile on the shared response base; data stays null until set.
 */
package com.bramerix.entity;

import java.io.Serializable;

/**
 * One user's profile.
 */
public class UserEntity extends BaseEntity implements Serializable {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
