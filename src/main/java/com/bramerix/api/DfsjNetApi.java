package com.bramerix.api;

import com.peldavex.mobile.cibn.development.configs.ConfigLoader;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

public class DfsjNetApi {

    public static final String DEBUG_HOST = "http://172.16.100.204:8080/app/";

    public static final String BASE_HOST = "http://app.api.stereo-pics.example/app/";


    /**
     * Reads the config on every call, so the result follows it at run time. True selects
     * DEBUG_HOST, otherwise the base-host setting (SharePrefUtils.getBaseHost()) when it
     * holds an http URL, else BASE_HOST.
     */
    public static String getHost() {
        String host;
        if (ConfigLoader.isDebug()) {
            host = DEBUG_HOST;
        } else {
            host = SharePrefUtils.getBaseHost().startsWith("http://") ? SharePrefUtils.getBaseHost() : BASE_HOST;
        }
        return host;
    }


    /**
     * 图片列表
     */
    public static final String PIC_GET_RECMD_LIST = "getRecmdList";

    public static final String PIC_GET_HOT_KEYWORDS_LIST = "getHotKeywordsList";


}
