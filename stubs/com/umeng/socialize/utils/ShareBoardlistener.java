/* Stand-in for UMeng social share (com.umeng.socialize), which no registry serves: no share client is reached; a share answers through its listener, the share board lets the callback pick the first offered platform. */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
