/*
 * Keeps a static Context set by init and starts the carousel request by handing the path and
 * callback straight to NetUtils.HttpGet.
 */
package com.bramerix.net;

import android.content.Context;

import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.NetUtils;

/**
 * 网络访问全局管理器
 */
public class NetManager {

    private static Context mContext;
    private final int PULL_UP = 1;
    private final int PULL_DOWN = 2;

    public static void init(Context context) {
        mContext = context;
    }

    public static void initLunBo(String path,
                                 HttpCallback<String> httpCallback) {
        NetUtils.HttpGet(path, httpCallback);
    }
}
