/*
 * Implements DataSource by posting request beans to named API endpoints through the shared
 * APIHttpUtils instance, and turns each asynchronous response string into an ICallback outcome.
 * Most methods follow the same path: send the request, treat an empty response as failure, parse
 * it with ResponseInfoBase.fromJson into the endpoint's response type, reject a missing or empty
 * payload with onError, and pass the payload to onSuccess. fetchConfig builds a device-description
 * request itself and stores the sequence and request ids from the reply. loadVideoInfoList falls
 * back to a per-channel disk cache, and loadFoundCenter parses its mixed item list by hand. The
 * only mutable instance state is the videoListLoading flag, which guards postVideoList.
 */
package com.peldavex.mobile.cibn.source.remote;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.beans.DeleteSearchHistoryBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.SearchBean;
import com.peldavex.mobile.cibn.beans.SearchHistoryBean;
import com.peldavex.mobile.cibn.beans.SearchHotKeywordsListRequest;
import com.peldavex.mobile.cibn.beans.TokenBean;
import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.found.FoundCenterRequest;
import com.peldavex.mobile.cibn.beans.found.FoundCenterResponse;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListRequest;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse;
import com.peldavex.mobile.cibn.beans.OpenMemberTokenBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.SearchHistoryList;
import com.peldavex.mobile.cibn.beans.response.SearchRecmdWordsList;
import com.peldavex.mobile.cibn.beans.response.SearchResultList;
import com.peldavex.mobile.cibn.beans.response.SearchSuggestList;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.home.entry.MainPageDataRequest;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.source.DataSource;
import com.peldavex.mobile.cibn.source.ICallback;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Data source backed by the remote API.
 */
public class RemoteDataSource implements DataSource {
    private static final String TAG = "RemoteDataSource";

    /**
     * Set while a getVideoList request is outstanding. postVideoList returns without calling the
     * callback while it is true, and each exit from that request's onResult clears it, so each
     * instance has at most one such request in flight.
     */
    boolean videoListLoading = false;

    @Override
    public void setCurrentTab(int tab) {
        // Sends the tab value as a DeleteSearchHistoryBean to user/deleteSearchHistory. The empty
        // callback discards the response, so neither success nor failure reaches the caller.
        APIHttpUtils.getInstance().postObject(
                "user/deleteSearchHistory",
                new DeleteSearchHistoryBean(tab),
                new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException error, String style) {
                    }
                });
    }

    @Override
    public void fetchConfig(final ICallback callback) {
        // Builds the request envelope: the user id, a fresh sequence number from SharePrefUtils,
        // the IMEI as terminal number and the app version name, with the TokenBean of device facts
        // as its payload.
        RequestInfoBase<TokenBean> request = new RequestInfoBase<>();
        // The token payload describes the device's hardware and OS. CPU frequency and screen
        // density are concatenated with empty strings to turn the numbers into text.
        TokenBean token = new TokenBean();
        token.setChannel(StatisticsUtils.getChannelFromApk(Eyes3DApplication.getAppContext()));
        token.setCorenum(PhoneInfoUtils.getCoreNum());
        token.setCputype(PhoneInfoUtils.getCpuType());
        token.setCpuname(PhoneInfoUtils.getCpuName());
        token.setCpufreq(PhoneInfoUtils.getCpuFreq() + "");
        token.setMemsize(PhoneInfoUtils.getMemSize());
        token.setScreendensity(PhoneInfoUtils.getScreenDensity(Eyes3DApplication.getAppContext()) + "");
        token.setScreenwidth(PhoneInfoUtils.getScreenWidth(Eyes3DApplication.getAppContext()));
        token.setScreenheight(PhoneInfoUtils.getScreenHeight(Eyes3DApplication.getAppContext()));
        token.setMac(PhoneInfoUtils.getMacAddress());
        token.setSdsize(PhoneInfoUtils.getSdSize());
        token.setImei(PhoneInfoUtils.getImei(Eyes3DApplication.getAppContext()));
        token.setImsi(PhoneInfoUtils.getImsi(Eyes3DApplication.getAppContext()));
        token.setManufact(PhoneInfoUtils.getManufacturer());
        token.setBrand(PhoneInfoUtils.getBrand());
        token.setOs(PhoneInfoUtils.getOs());
        token.setOsver(PhoneInfoUtils.getOsVersion());
        request.setUserId(SharePrefUtils.getUserId() + "");
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getImei(Eyes3DApplication.getAppContext()));
        request.setCliver(Eyes3DApplication.packageInfo.versionName);
        request.setData(token);
        // The JSON is serialized here and posted with postJsonDefault, whereas the other methods
        // hand a bean to postObject.
        String postJson = request.toJson(TokenBean.class);
        APIHttpUtils.getInstance().postJsonDefault(
                "createToken",
                postJson,
                new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException error, String style) {
                        // An empty response reports an error with an empty message. The error
                        // argument is not consulted here or in any other callback of this class.
                        if (result.equals("")) {
                            callback.onError("");
                            return;
                        }
                        ResponseInfoBase<OpenMemberTokenBean> baseInfo = new ResponseInfoBase<>();
                        baseInfo = ResponseInfoBase.fromJson(result, OpenMemberTokenBean.class);
                        // The open-member flag is set before the status check, so it changes even
                        // when the status is a failure. Null data gives false, an openMember value
                        // of 0 gives false, and any other value gives true.
                        Eyes3DApplication.setOpenMember(
                                baseInfo.getData() == null ? false
                                        : (baseInfo.getData().getOpenMember() == 0 ? false : true));

                        // Only status 1 counts as success. Any other status number becomes the
                        // error text; for example, status 3 yields onError("3").
                        if (baseInfo.status != 1) {
                            callback.onError(baseInfo.status + "");
                            return;
                        }
                        // The server's sequence id replaces the local counter, and the returned
                        // ids are stored before statistics are initialized and before the caller
                        // is told of success.
                        SharePrefUtils.setSeqId(baseInfo.seqId);
                        SharePrefUtils.saveRequestIds(baseInfo);
                        StatisticsHelperDfsj.getInstance().initStatistics();
                        callback.onSuccess(baseInfo.data);
                    }
                });
    }

    @Override
    public void loadBanner(final ICallback callback) {
        // Posts an empty SearchHistoryBean to user/getSearchHistoryList and hands back the history
        // list it returns.
        APIHttpUtils.getInstance().postObject(
                "user/getSearchHistoryList",
                new SearchHistoryBean(),
                new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException error, String style) {
                        if (result.equals("")) {
                            callback.onError("");
                            return;
                        }
                        ResponseInfoBase<SearchHistoryList> baseInfo = ResponseInfoBase
                                .fromJson(result, SearchHistoryList.class);
                        SearchHistoryList listData = baseInfo.data;
                        // A null payload, a null list and a list with zero entries all count as
                        // failure, so onSuccess always receives at least one history entry.
                        if (listData == null || listData.searchHistoryList == null || listData.searchHistoryList.isEmpty()) {
                            callback.onError("");
                            return;
                        }
                        callback.onSuccess(listData);
                    }
                });
    }

    @Override
    public void loadTopics(final ICallback callback) {
        APIHttpUtils.getInstance().postObject(
                "getHotKeywordsList",
                new SearchHotKeywordsListRequest(1),
                new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException error, String style) {
                        if (result.equals("")) {
                            callback.onError("");
                            return;
                        }
                        Log.d(TAG, "onResult: " + result);
                        ResponseInfoBase<SearchRecmdWordsList> baseInfo = ResponseInfoBase
                                .fromJson(result, SearchRecmdWordsList.class);
                        SearchRecmdWordsList listData = baseInfo.data;
                        // Unlike loadBanner, an empty keyword list still succeeds here; only a
                        // missing payload or a null list fails.
                        if (listData == null || listData.getHotKeywordsList() == null) {
                            callback.onError("");
                            return;
                        }
                        callback.onSuccess(listData);
                    }
                });
    }

    @Override
    public void loadPageRange(String key, int limit, int offset, final ICallback callback) {
        APIHttpUtils.getInstance().postObject(
                "search",
                new SearchBean(key, limit, offset),
                new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException error, String style) {
                        // TextUtils.isEmpty treats a null response the same as an empty one.
                        if (TextUtils.isEmpty(result)) {
                            callback.onError("");
                            return;
                        }
                        ResponseInfoBase<SearchResultList> baseInfo = ResponseInfoBase
                                .fromJson(result, SearchResultList.class);
                        SearchResultList listData = baseInfo.data;
                        // An empty result list is passed on as success, because only a missing
                        // payload or a missing list is an error. Callers must therefore handle
                        // zero hits.
                        if (listData == null || listData.resultList == null) {
                            callback.onError("");
                            return;
                        }
                        callback.onSuccess(listData);
                    }
                });
    }

    /**
     * Fetches suggestions from getSuggestList. The limit and offset arguments are not used; the
     * fixed values 0 and 5 go into the SearchBean positions that loadPageRange fills with limit
     * and offset.
     */
    @Override
    public void loadPage(final String key, int limit, int offset, final ICallback callback) {
        // Suggestions always request the first five entries.
        APIHttpUtils.getInstance().postObject(
                "getSuggestList",
                new SearchBean(key, 0, 5),
                new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException error, String style) {
                        if (result.equals("")) {
                            callback.onError("");
                            return;
                        }
                        ResponseInfoBase<SearchSuggestList> baseInfo = ResponseInfoBase.fromJson(result, SearchSuggestList.class);
                        SearchSuggestList listData = baseInfo.data;
                        if (listData == null || listData.suggestList == null) {
                            callback.onError("");
                            return;
                        }
                        // The requested key is written onto the result, since the response is not
                        // used to supply it. This lets the receiver see which query the
                        // suggestions answer.
                        listData.keyword = key;
                        callback.onSuccess(listData);
                    }
                });
    }

    @Override
    public void loadByKey(String key, ICallback callback) {
        // Delegates to loadPage. The 0 and 5 passed here have no effect, because loadPage sends
        // its own fixed values.
        loadPage(key, 0, 5, callback);
    }

    @Override
    public void postVideoList(VideoListBean videoList, final ICallback callback) {
        // A call made while an earlier getVideoList request is outstanding is dropped with no
        // callback at all, so its caller gets neither success nor error.
        if (videoListLoading) {
            return;
        }
        videoListLoading = true;
        APIHttpUtils.getInstance().postObject(
                "getVideoList",
                videoList,
                new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException error, String style) {
                        if (result.equals("")) {
                            callback.onError("");
                            // The flag is cleared on each exit from onResult, so that the next
                            // postVideoList call is accepted.
                            videoListLoading = false;
                            return;
                        }
                        ResponseInfoBase<VideoChannelItemList> baseInfo = ResponseInfoBase
                                .fromJson(result, VideoChannelItemList.class);
                        VideoChannelItemList listData = baseInfo.data;
                        // Any non-null payload is accepted without checking its contents.
                        if (listData == null) {
                            callback.onError("");
                            videoListLoading = false;
                            return;
                        }
                        callback.onSuccess(listData);
                        videoListLoading = false;
                    }
                });
    }

    @Override
    public void loadVideoInfoList(VideoInfoListRequest videoList, final ICallback callback) {
        // Copied into a final local so that the anonymous callback can read the channel id for the
        // cache key. For example, channel id 7 gives the key getComVideoInfoList_7.
        final VideoInfoListRequest pam = videoList;
        APIHttpUtils.getInstance().postObject(
                "getComVideoInfoList",
                videoList,
                new APIHttpCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResult(String result, HttpException error, String style) {
                        // When there is no response, the last cached reply for this channel is
                        // returned as success if one exists. Only a cache miss reports an error.
                        if (result.equals("")) {
                            ResponseInfoBase<VideoInfoListResponse> rs = ConfigCacheUtil
                                    .readCachedResponse("getComVideoInfoList_" + pam.getChannelId(),
                                            VideoInfoListResponse.class);
                            if (rs != null) {
                                callback.onSuccess(rs.data);
                            } else {
                                callback.onError("");
                            }
                            return;
                        }
                        ResponseInfoBase<VideoInfoListResponse> baseInfo = ResponseInfoBase
                                .fromJson(result, VideoInfoListResponse.class);
                        VideoInfoListResponse listData = baseInfo.data;
                        // A reply without data is handled like no reply: the cached copy for the
                        // channel, if any, is delivered instead.
                        if (listData == null) {
                            ResponseInfoBase<VideoInfoListResponse> rs = ConfigCacheUtil
                                    .readCachedResponse("getComVideoInfoList_" + pam.getChannelId(),
                                            VideoInfoListResponse.class);
                            if (rs != null) {
                                callback.onSuccess(rs.data);
                            } else {
                                callback.onError("");
                            }
                            return;
                        }
                        // Only a reply with data overwrites the cache. The raw JSON string is
                        // stored, so readCachedResponse can parse it again with the same response
                        // type.
                        ConfigCacheUtil.writeCache(result, "getComVideoInfoList_" + pam.getChannelId());
                        callback.onSuccess(listData);
                    }
                });
    }

    @Override
    public void loadHomePageList(final ICallback callback) {
        APIHttpUtils.getInstance().postObject(
                "getHomePageList",
                new MainPageDataRequest(),
                new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException error, String style) {
                        if (TextUtils.isEmpty(result)) {
                            callback.onError("");
                            return;
                        }
                        ResponseInfoBase<MainPageDataResponse> response = ResponseInfoBase
                                .fromJson(result, MainPageDataResponse.class);
                        // A reply whose error description contains this authorization-failure text
                        // is reported as an error before its payload is looked at.
                        if (response.errorDesc.contains("授权失败")) {
                            callback.onError("");
                            return;
                        }
                        MainPageDataResponse listData = response.data;
                        // The home page needs at least one recommendation entry, so a missing or
                        // empty recmdList is an error.
                        if (listData == null 
                                || listData.getRecmdList() == null
                                || listData.getRecmdList().isEmpty()) {
                            callback.onError("");
                            return;
                        }
                        callback.onSuccess(listData);
                    }
                });
    }

    @Override
    public void loadFoundCenter(FoundCenterRequest param, final ICallback callback) {
        APIHttpUtils.getInstance().postObject(
                "getDiscover_v5",
                param,
                new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException error, String style) {
                        if (TextUtils.isEmpty(result)) {
                            callback.onError("");
                            return;
                        }
                        // Items are parsed by hand because their type depends on the "type" field.
                        FoundCenterResponse listData = new FoundCenterResponse();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // The payload object replaces the root. A reply without a data object
                            // ends with onError.
                            jsonObject = jsonObject.optJSONObject("data");
                            if (jsonObject == null) {
                                callback.onError("");
                                return;
                            }
                            JSONArray jsonArray = jsonObject.optJSONArray("remcdList");
                            // The items sit under the key remcdList; an absent or zero-length
                            // array is an error.
                            if (jsonArray == null || jsonArray.length() <= 0) {
                                callback.onError("");
                                return;
                            }
                            // Paging fields that are absent from the payload default to 0.
                            listData.setPage(jsonObject.optInt("page", 0));
                            listData.setSize(jsonObject.optInt("size", 0));
                            listData.setTotalCount(jsonObject.optInt("totalCount", 0));
                            List<Object> list = new ArrayList<Object>();
                            JSONObject object;
                            int type;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getJSONObject throws JSONException when an element is not an
                                // object. That ends the loop before setRemcdList runs, so a single
                                // bad element discards every item.
                                object = jsonArray.getJSONObject(i);
                                if (object != null) {
                                    // A missing type reads as -1. Only items whose type is exactly
                                    // 1 become VideoBean; every other value, including an absent
                                    // one, becomes RemcdListBean.
                                    type = object.optInt("type", -1);
                                    if (type != 1) {
                                        list.add(new Gson().fromJson(object.toString(),
                                                FoundCenterResponse.RemcdListBean.class));
                                    } else {
                                        list.add(new Gson().fromJson(object.toString(),
                                                FoundCenterResponse.VideoBean.class));
                                    }
                                }
                            }
                            listData.setRemcdList(list);
                        } catch (JSONException e) {
                            // Parse errors fall through to the empty-list check below.
                        }
                        // This check is reached both after a successful parse and after a
                        // JSONException. On the exception path setRemcdList may never have run, so
                        // this check decides whether the caller gets an error.
                        if (listData.getRemcdList() == null
                                || listData.getRemcdList().isEmpty()) {
                            callback.onError("");
                            return;
                        }
                        callback.onSuccess(listData);
                    }
                });
    }
}
