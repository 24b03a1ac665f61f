/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: there is no Weibo client, so authorization fails at once. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** No Weibo client or web authorization here: the listener hears of the failure at once. */
    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo authorization is not available"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
