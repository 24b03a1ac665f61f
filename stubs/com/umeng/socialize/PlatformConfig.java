/* Stand-in for UMeng social share (com.umeng.socialize), which no registry serves: no share client is reached; a share answers through its listener, the share board lets the callback pick the first offered platform. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, Platform> configs = new HashMap<SHARE_MEDIA, Platform>();

    /** A share platform's keys. */
    public static class Platform {
        public final SHARE_MEDIA media;
        public String appId = "";
        public String appSecret = "";

        public Platform(SHARE_MEDIA media) {
            this.media = media;
        }
    }

    public static void setWeixin(String appId, String appSecret) {
        Platform p = getPlatform(SHARE_MEDIA.WEIXIN);
        p.appId = appId;
        p.appSecret = appSecret;
    }

    public static synchronized Platform getPlatform(SHARE_MEDIA media) {
        Platform p = configs.get(media);
        if (p == null) {
            p = new Platform(media);
            configs.put(media, p);
        }
        return p;
    }
}
