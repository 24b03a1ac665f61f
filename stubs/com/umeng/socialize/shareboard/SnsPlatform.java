/* Stand-in for UMeng social share (com.umeng.socialize), which no registry serves: no share client is reached; a share answers through its listener, the share board lets the callback pick the first offered platform. */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** One entry of the share board. */
public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
        this.mKeyword = platform != null ? platform.name() : "";
        this.mShowWord = this.mKeyword;
    }
}
