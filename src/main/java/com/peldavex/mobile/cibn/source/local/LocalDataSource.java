/*
 * Cache-backed data source that Repository falls back to when a network request fails. Only the
 * home page list and the found-center page are served, both from JSON strings read through
 * ConfigCacheUtil; the home list is parsed synchronously on the calling thread, while the
 * found-center list is parsed in an AsyncTask and delivered on the main thread. Every other method
 * has an empty body and never invokes its callback, so a caller routed here would get no answer.
 */
package com.peldavex.mobile.cibn.source.local;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.found.FoundCenterRequest;
import com.peldavex.mobile.cibn.beans.found.FoundCenterResponse;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListRequest;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse;
import com.peldavex.mobile.cibn.source.DataSource;
import com.peldavex.mobile.cibn.source.ICallback;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataSource implements DataSource {

    private static final String TAG = "LocalDataSource";

    @Override
    public void fetchConfig(ICallback callback) {
        //不处理
    }

    @Override
    public void loadHomePageList(ICallback callback) {
        // An empty or missing cache entry yields onError with an empty message; otherwise the
        // whole string is parsed as one MainPageDataResponse.
        String value = ConfigCacheUtil.readCacheString("getHomePageList", MainPageDataResponse.class);
        if (!TextUtils.isEmpty(value))
            callback.onSuccess(new Gson().fromJson(value, MainPageDataResponse.class));
        else
            callback.onError("");
    }

    @Override
    public void loadVideoInfoList(VideoInfoListRequest videoListBean, ICallback callback) {
        //不处理
    }

    @Override
    public void postVideoList(VideoListBean videoListBean, ICallback callback) {
        //不处理
    }

    @Override
    public void loadBanner(ICallback callback) {

    }

    @Override
    public void loadTopics(ICallback callback) {

    }

    @Override
    public void setCurrentTab(int currentTab) {
        //不处理
    }

    @Override
    public void loadPage(String channelId, int pageNo, int pageSize, ICallback callback) {
        //不处理
    }

    @Override
    public void loadByKey(String userId, ICallback callback) {
        //不处理
    }

    @Override
    public void loadPageRange(String channelId, int startPageNo, int endPageNo, ICallback callback) {
        //不处理
    }

    @Override
    public void loadFoundCenter(FoundCenterRequest foundCenterRequest, final ICallback callback) {

        // Parsing runs in doInBackground and the callback fires from onPostExecute, which
        // AsyncTask runs on the UI thread.
        new AsyncTask<Void, Void, FoundCenterResponse>() {
            @Override
            protected FoundCenterResponse doInBackground(Void... voids) {
                return queryCachedFoundCenter(voids);
            }

            @Override
            protected void onPostExecute(FoundCenterResponse foundCenterResponse) {
                dispatchResult(foundCenterResponse);
            }

            // Returns null when the cache string is empty or its remcdList array is missing or
            // empty, which dispatchResult turns into onError. page, size and totalCount default to
            // 0 when absent.
            protected FoundCenterResponse queryCachedFoundCenter(Void... voids) {
                String value = ConfigCacheUtil.readCacheString("getDiscover_v5", FoundCenterRequest.class);
                if (!TextUtils.isEmpty(value)) {
                    FoundCenterResponse foundCenterResponse = new FoundCenterResponse();
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        if (null == jsonObject) {
                            return null;
                        }
                        JSONArray jsonArray = jsonObject.optJSONArray("remcdList");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            foundCenterResponse.setPage(jsonObject.optInt("page", 0));
                            foundCenterResponse.setSize(jsonObject.optInt("size", 0));
                            foundCenterResponse.setTotalCount(jsonObject.optInt("totalCount", 0));
                            List<Object> remcdList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (null != object) {
                                    // Elements whose type is 1 become VideoBean; any other value,
                                    // including a missing type read as -1, becomes RemcdListBean.
                                    // For example, types [1, 3, absent] give VideoBean,
                                    // RemcdListBean, RemcdListBean, kept in array order.
                                    int type = object.optInt("type", -1);
                                    if (type != 1) {
                                        remcdList.add(new Gson().fromJson(object.toString(), FoundCenterResponse.RemcdListBean.class));
                                    } else {
                                        remcdList.add(new Gson().fromJson(object.toString(), FoundCenterResponse.VideoBean.class));
                                    }
                                }
                            }
                            foundCenterResponse.setRemcdList(remcdList);
                            return foundCenterResponse;
                        }
                        return null;
                    } catch (JSONException e) {
                        // 解析失败时返回已创建的结果，由 dispatchResult 判断列表
                    }
                    // Reached only after a JSONException; setRemcdList has not been called on this
                    // path, so dispatchResult decides from whatever list a new FoundCenterResponse
                    // holds.
                    return foundCenterResponse;
                }
                return null;
            }

            // Success requires a non-null response with a non-empty remcdList; otherwise the
            // callback gets onError with an empty message.
            protected void dispatchResult(FoundCenterResponse foundCenterResponse) {
                if (null != foundCenterResponse && null != foundCenterResponse.getRemcdList()
                        && !foundCenterResponse.getRemcdList().isEmpty()) {
                    callback.onSuccess(foundCenterResponse);
                } else {
                    callback.onError("");
                }
            }
        }.execute();
    }

}
