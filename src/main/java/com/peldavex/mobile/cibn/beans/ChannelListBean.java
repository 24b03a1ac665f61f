/*
 * Holds one module id; both the field initializer and the no-arg constructor make it 1.
 */
package com.peldavex.mobile.cibn.beans;

public class ChannelListBean {

    public int moduleId = 1;   //默认传1

    public ChannelListBean() {
        moduleId = 1;
    }

    public ChannelListBean(int moduleId) {
        this.moduleId = moduleId;
    }
}
