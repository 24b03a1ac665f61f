/*
 * Asks for the recommendation list of a channel; the long channelId is fixed at construction.
 */
package com.peldavex.mobile.cibn.beans.modelview;

/**
 * 视频详情页请求，请求精彩推荐列表的请求bean
 */

public class VideoInfoListRequest {
    private long channelId;

    public VideoInfoListRequest(long channelId) {
        this.channelId = channelId;
    }

    public long getChannelId() {
        return channelId;
    }
}
