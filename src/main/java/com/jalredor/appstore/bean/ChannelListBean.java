/*
 * Request holding a module id, which is 1 when no argument is given.
 */
package com.jalredor.appstore.bean;

public class ChannelListBean {

    public int moduleId = 1;

    public ChannelListBean() {
        moduleId = 1;
    }

    public ChannelListBean(int moduleId) {
        this.moduleId = moduleId;
    }
}
