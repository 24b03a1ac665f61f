package com.peldavex.mobile.cibn.beans;

/**
 * 轮播图广告对应的数据模型
 */
public class AdvPictureInfo {

    //请求参数，轮播图广告id
    public int advPlaceId;

    /**
     * 轮播图广告对应的数据模型
     * @param advPlaceId    轮播图广告id
     */
    public AdvPictureInfo(int advPlaceId) {
        // The id is stored unchecked, and the public field stays writable afterwards.
        this.advPlaceId = advPlaceId;
    }
    
}
