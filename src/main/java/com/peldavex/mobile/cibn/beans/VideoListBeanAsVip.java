/*
 * Extends the channel list request with a corner-mark value and passes the other four arguments
 * unchanged to the parent constructor.
 */
package com.peldavex.mobile.cibn.beans;

public class VideoListBeanAsVip extends VideoListBean {
    public int connerMark; //0-------普通  1----VIP


    public VideoListBeanAsVip(int channelId, int orderType, int page, int size, int connerMark) {
        super(channelId, orderType, page, size);
        this.connerMark = connerMark;
    }
}
