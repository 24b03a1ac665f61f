/*
 * Constants for the API client: base URLs, endpoint names appended to them, content type, charset
 * and the default timeout.
 */
package com.jalredor.appstore.http;

public class HttpConstants {

    /**
     * Both base URLs end with a slash because endpoint names are appended without one.
     */
    public static final String TEST_BASE_URL = "http://172.16.100.204:8080/app/";
    public static final String BASE_URL = "http://api.store.example/app/";
    /**
     * Endpoint names are relative paths; APIHttpUtils joins each to the chosen base URL.
     */
    public static final String GET_GAME_APP_LIST = "getGameAppList";
    public static final String GET_GAME_APP_LIST_4_0 = "getGameAppList_4_0";
    public static final String GET_CHANNEL_LIST = "getChannelList";
    public static final String GET_APPLICATION_4_0 = "getApplication_4_0";
    public static final String GET_YOU_LIKE = "getYouLike";
    /**
     * CONTENT_TYPE_JSON becomes the request content type and CHARSET_UTF8 is the encoding given to
     * StringEntity, so header and body bytes agree.
     */
    public static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    public static final String CHARSET_UTF8 = "utf-8";
    /**
     * 15 * 1000 = 15000 ms, passed to HttpUtils.configTimeout by the three-argument postJson and
     * by postBean.
     */
    public static final int TIMEOUT_MS = 15 * 1000;
    public static final String EMPTY = "";
    public static final String TO_SHARE = "toShare";
    public static final String TO_SHARE_LOG = "toShareLog";

    public static final String GET_NAVIGATE_LIST = "getNavigateList";
    public static final String GET_GAME_APP_FOR_YOU = "getGameAppForYou";
    public static final String GET_GAME_APP_BY_TYPE = "getGameAppByType";

    public static final String DOWNLOAD_APPLICATION = "downloadApplication";

    /**
     * 搜索历史模块
     */
    public static final String GET_SEARCH_HISTORY_LIST = "user/getSearchHistoryList";
    /**
     * Paths under user/ are joined the same way, giving the base followed by
     * user/deleteSearchHistory.
     */
    public static final String DELETE_SEARCH_HISTORY = "user/deleteSearchHistory";

    public static final String SEARCH = "search";
    public static final String GET_SUGGEST_LIST = "getSuggestList";
    /**
     * Still defined but deprecated, so the compiler warns wherever it is referenced.
     */
    @Deprecated
    public static final String GET_RECMD_KEYWORDS_LIST = "getRecmdKeywordsList";
    public static final String GET_HOT_KEYWORDS_LIST = "getHotKeywordsList";

    public static final String GET_SPECIAL = "getSpecial";

}
