/* Stand-in for UMeng social share (com.umeng.socialize), which no registry serves: no share client is reached; a share answers through its listener, the share board lets the callback pick the first offered platform. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMSSOHandler;
import com.umeng.socialize.handler.UMWXHandler;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Map<SHARE_MEDIA, UMSSOHandler> handlers = new EnumMap<SHARE_MEDIA, UMSSOHandler>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The platform's handler; WeChat platforms get the WeChat handler. */
    public synchronized UMSSOHandler getHandler(SHARE_MEDIA media) {
        UMSSOHandler handler = handlers.get(media);
        if (handler == null) {
            handler = (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE
                    || media == SHARE_MEDIA.WEIXIN_FAVORITE) ? new UMWXHandler() : new UMSSOHandler();
            handlers.put(media, handler);
        }
        return handler;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (UMSSOHandler handler : handlers.values()) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
