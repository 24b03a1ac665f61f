/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: there is no Weibo client, so authorization fails at once. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException() {
    }

    public WeiboException(String message) {
        super(message);
    }
}
