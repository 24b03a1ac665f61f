/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: there is no Weibo client, so authorization fails at once. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
