/*
 * Wraps one recommendation bean, and the constructor routes through setInfo. With no no-argument
 * constructor, every construction passes a value, which may be null.
 */
package com.peldavex.mobile.cibn.beans.found;

import com.peldavex.mobile.cibn.beans.response.VideoRecmdList;

public class SingleInfo {
    private VideoRecmdList.VideoRecmdBean info;

    public VideoRecmdList.VideoRecmdBean getInfo() {
        return info;
    }

    public void setInfo(VideoRecmdList.VideoRecmdBean info) {
        this.info = info;
    }

    public SingleInfo(VideoRecmdList.VideoRecmdBean info) {
        setInfo(info);
    }
}
