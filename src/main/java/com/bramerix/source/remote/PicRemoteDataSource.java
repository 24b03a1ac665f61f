/*
 * Fetches picture-screen data from the server through NetUtils and reports the outcome through
 * IPicCallbackListener, storing several successful replies through SharePrefer so
 * PicLocalDataSource can serve them later. POST calls wrap a request object with
 * PicBaseRequestParams and take the "data" object out of the reply before Gson parsing. GET calls
 * either parse the whole body or use ListHttpGet's typed, paged callback. Network errors go to
 * onFailed with a message; replies missing required content also fail, except paged lists, where
 * an empty page succeeds with an empty list. getPictureConfig also copies upload and display
 * settings into the Init singleton.
 */
package com.bramerix.source.remote;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bramerix.api.DfsjNetApi;
import com.bramerix.api.NetApi;
import com.bramerix.api.PicBaseRequestParams;
import com.bramerix.base.Init;
import com.bramerix.entity.Config;
import com.bramerix.entity.Resource;
import com.bramerix.entity.ShopMallRequest;
import com.bramerix.entity.ShopMallResponse;
import com.bramerix.entity.SiftListEntity;
import com.bramerix.entity.SpecialImage;
import com.bramerix.entity.SpecialList;
import com.bramerix.entity.Topic;
import com.bramerix.entity.User;
import com.bramerix.entity.UserInfo;
import com.bramerix.search.entity.PicSearchHotRecommendRequest;
import com.bramerix.search.entity.PicSearchHotRecommendResponse;
import com.bramerix.search.entity.PicSearchResultResponse;
import com.bramerix.source.IPicCallbackListener;
import com.bramerix.source.PicDataSource;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ListHttpCallback;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.SharePrefer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PicRemoteDataSource implements PicDataSource {
    @Override
    public void getUserSearchHistoryList(IPicCallbackListener listener) {

    }

    @Override
    public void saveUserSearchHistoryList(String keyword) {

    }

    @Override
    public void getHotSearchRecommendList(final IPicCallbackListener listener) {
        PicBaseRequestParams<PicSearchHotRecommendRequest> paramsString = new PicBaseRequestParams<PicSearchHotRecommendRequest>();
        String json = paramsString.getRequestParams(new PicSearchHotRecommendRequest(2));
        // The serialized request is posted to the host's getHotKeywordsList endpoint; only the
        // reply's "data" object is parsed.
        NetUtils.HttpPostString(DfsjNetApi.getHost() + "getHotKeywordsList", json, new HttpCallback<String>() {
            @Override
            public void onResponse(String str) {
                // jsonStr starts empty so that a JSONException, from a malformed body or a missing
                // "data" key, leaves it empty and the check below sends the call to onFailed.
                String jsonStr = "";
                try {
                    JSONObject object = new JSONObject(str);
                    JSONObject dataObject = object.getJSONObject("data");
                    if (dataObject != null) {
                        jsonStr = object.getJSONObject("data").toString();
                    } else {
                        jsonStr = "";
                    }
                } catch (JSONException e) {
                }

                // Success needs a non-empty "data" string, a parsed response and a non-null hot
                // keyword list, which may still be empty; every other case gives the same failure
                // message.
                if (!TextUtils.isEmpty(jsonStr)) {
                    PicSearchHotRecommendResponse response = GsonUtil.fromJson(jsonStr, PicSearchHotRecommendResponse.class);
                    if (response != null) {
                        if (response.getHotKeywordsList() != null) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailed("接口返回数据错误");
                        }
                    } else {
                        listener.onFailed("接口返回数据错误");
                    }
                } else {
                    listener.onFailed("接口返回数据错误");
                }
            }

            @Override
            public void onError() {
                listener.onFailed("网络请求失败");
            }
        });

    }

    @Override
    public void deleteSearchHistory(int source_type) {

    }

    @Override
    public void getSuggestList(String keywords, int source_type, int size, IPicCallbackListener listener) {

    }

    @Override
    public void search(String key, final int page, int size, final int source_type, final IPicCallbackListener listener) {
        // The keyword is URI-encoded so spaces, '&' or non-ASCII text cannot break the query; for
        // example "a b" is sent as "a%20b" after the type parameter.
        String url = NetUtils.PageAndSize(NetApi.SEEK, page, size) + "&type=" + source_type + "&keywords=" + Uri.encode(key);
        NetUtils.HttpGet(url, new HttpCallback<String>() {
            @Override
            public void onError() {
                listener.onFailed("网络请求失败");
            }

            @Override
            public void onResponse(String str) {
                // onSuccess is always called after a reply, even when parsing fails or the status
                // code is non-zero; in those cases the response is delivered with no data set.
                PicSearchResultResponse response = new PicSearchResultResponse();
                // source_type picks the reply shape: 1 parses SpecialImage resources, 2
                // SpecialList topics, 3 User entries. Any other value leaves the response without
                // data.
                if (source_type == 1) {
                    SpecialImage specialImage = GsonUtil.fromJson(str, SpecialImage.class);
                    // Only a status code of 0 is accepted, and an empty list is treated the same
                    // as no list.
                    if (specialImage != null && specialImage.getStatusCode() == 0) {
                        List<Resource> data = specialImage.getData();
                        if (data != null && !data.isEmpty()) {
                            response.setData(data);
                        }
                    }
                } else if (source_type == 2) {
                    SpecialList specialList = GsonUtil.fromJson(str, SpecialList.class);
                    if (specialList != null && specialList.getStatusCode() == 0) {
                        List<Topic> data = specialList.getData();
                        if (data != null && !data.isEmpty()) {
                            response.setData(data);
                        }
                    }
                } else if (source_type == 3) {
                    User user = GsonUtil.fromJson(str, User.class);
                    if (user != null && user.getStatusCode() == 0) {
                        List<UserInfo> data = user.getData();
                        if (data != null && !data.isEmpty()) {
                            response.setData(data);
                        }
                    }
                }
                // The data source is recorded only when results exist, so a listener can tell from
                // getData being null that the search found nothing.
                if (response.getData() != null) {
                    response.setDataSource(source_type);
                }
                listener.onSuccess(response);
            }
        });
    }

    @Override
    public void getShopMall(ShopMallRequest request, final IPicCallbackListener listener) {
        PicBaseRequestParams<ShopMallRequest> paramsString = new PicBaseRequestParams<ShopMallRequest>();
        String json = paramsString.getRequestParams(request);
        // The request is serialized through PicBaseRequestParams and posted to the host's
        // getRecmdList endpoint, and only the reply's "data" object is parsed.
        NetUtils.HttpPostString(DfsjNetApi.getHost() + "getRecmdList", json, new HttpCallback<String>() {
            @Override
            public void onResponse(String str) {
                String jsonStr = "";
                try {
                    JSONObject object = new JSONObject(str);
                    JSONObject dataObject = object.getJSONObject("data");
                    if (dataObject != null) {
                        jsonStr = object.getJSONObject("data").toString();
                    } else {
                        jsonStr = "";
                    }
                } catch (JSONException e) {
                }

                if (!TextUtils.isEmpty(jsonStr)) {
                    ShopMallResponse response = GsonUtil.fromJson(jsonStr, ShopMallResponse.class);
                    if (response != null) {
                        // Only the first recommendation must have a non-empty link and posterfid;
                        // later entries are not checked, and an empty list fails.
                        if (response.getRecmdList() != null
                                && !response.getRecmdList().isEmpty()
                                && !TextUtils.isEmpty(response.getRecmdList().get(0).getLink())
                                && !TextUtils.isEmpty(response.getRecmdList().get(0).getPosterfid())) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailed("接口返回数据错误");
                        }
                    } else {
                        listener.onFailed("接口返回数据错误");
                    }
                } else {
                    listener.onFailed("接口返回数据错误");
                }
            }

            @Override
            public void onError() {
                listener.onFailed("网络请求失败");
            }
        });
    }

    /**
     * 服务器获取轮播图数据 成功加载数据回调
     *
     * @param listener
     */
    @Override
    public void getRecommendLunBoData(final IPicCallbackListener listener) {
        // The whole reply body is parsed here, with no "data" unwrapping as in the POST calls.
        NetUtils.HttpGet(NetApi.SIFTBUNNER, new HttpCallback<String>() {
            @Override
            public void onResponse(String str) {
                SiftListEntity entity = GsonUtil.fromJson(str, SiftListEntity.class);
                if (entity != null) {
                    if (entity.getData() != null && !entity.getData().isEmpty()) {
                        // The raw body, not a re-serialized entity, is stored under the key
                        // PicLocalDataSource reads, and only when at least one banner exists. This
                        // way an empty reply never overwrites a usable cache.
                        SharePrefer.saveLunboCache("siftbanner.log", str);
                        listener.onSuccess(entity);
                        return;
                    }
                }
                listener.onFailed("加载数据失败");
            }

            @Override
            public void onError() {
                listener.onFailed("网络连接失败");
            }
        });
    }

    /**
     * 获取精选界面的数据 成功回调
     *
     * @param page     页码
     * @param listener
     */
    @Override
    public void getRecommendListData(int page, final IPicCallbackListener listener) {
        // Requests pages of 10 items with no extra query parameters; the typed callback hands over
        // an already-parsed SiftListEntity.
        NetUtils.ListHttpGet(NetApi.SIFILIST, "", page, 10, SiftListEntity.class, new ListHttpCallback<SiftListEntity>() {
            @Override
            public void onResponse(SiftListEntity siftListEntity) {
                if (siftListEntity != null && siftListEntity.getData() != null && !siftListEntity.getData().isEmpty()) {
                    // Only the page the server reports as 1 is re-serialized with Gson and cached,
                    // so the stored copy is always the first page.
                    if (siftListEntity.getPage() == 1) {
                        String json = GsonUtil.toJson(siftListEntity);
                        SharePrefer.saveSiftCache(json);
                    }
                    listener.onSuccess(siftListEntity);
                } else {
                    // A null result fails with an empty message. A non-null result with no items
                    // succeeds with an empty list, so the listener can treat it as the end of the
                    // list without a null check.
                    if (siftListEntity == null) {
                        listener.onFailed("");
                        return;
                    }
                    siftListEntity.setData(new ArrayList<>());
                    listener.onSuccess(siftListEntity);
                }
            }

            @Override
            public void onError() {
                listener.onFailed("");
            }
        });
    }

    /**
     * 广场的相关数据 成功回调，第一页的数据写入缓存
     *
     * @param page       页码
     * @param type       类型
     * @param orderBy    排序
     * @param listener   回调
     */
    @Override
    public void getDynamicListData(int page, final int type, final int orderBy, final IPicCallbackListener listener) {
        // type and orderBy are added as query parameters and pages hold 20 items; the same pair
        // later picks the cache slot in writeCache.
        String params = "&type=" + type + "&orderBy=" + orderBy;
        NetUtils.ListHttpGet(NetApi.PLAZALIST, params, page, 20, SpecialImage.class, new ListHttpCallback<SpecialImage>() {
            @Override
            public void onResponse(SpecialImage t) {
                if (t != null && t.getData() != null && !t.getData().isEmpty()) {
                    // The first page is cached under its type and orderBy pair, the same mapping
                    // PicLocalDataSource.getDynamicListData reads back.
                    if (t.getPage() == 1) {
                        String json = GsonUtil.toJson(t);
                        writeCache(json, type, orderBy);
                    }
                    listener.onSuccess(t);
                } else {
                    if (t == null) {
                        listener.onFailed("加载数据失败");
                        return;
                    }
                    // Data is replaced with an empty list so an empty page reaches onSuccess with
                    // a non-null list rather than failing.
                    t.setData(new ArrayList<Resource>());
                    listener.onSuccess(t);
                }
            }

            @Override
            public void onError() {
                listener.onFailed("网络连接失败");
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void getPictureConfig(final IPicCallbackListener listener) {
        NetUtils.HttpGet(NetApi.GET_CONFIG, new HttpCallback<String>() {
            @Override
            public void onError() {
                listener.onFailed("");
            }

            @Override
            public void onResponse(String str) {
                // Both the data block and its QiNiu block must be present; otherwise nothing is
                // stored, Init is left unchanged and the call fails with an empty message.
                if (str != null) {
                    Config entity = GsonUtil.fromJson(str, Config.class);
                    if (entity != null) {
                        if (entity.getData() != null && entity.getData().getQiNiu() != null) {
                            // The raw body is saved before the Init fields are set. The QiNiu host
                            // is written both through setHost and setHostConfig.
                            SharePrefer.saveBaseConfig(str);
                            Init.getInstance().setDiySwitch(entity.getData().getDiySwitch());
                            Init.getInstance().setBucket(entity.getData().getQiNiu().getBucket());
                            Init.getInstance().setHost(entity.getData().getQiNiu().getHost());
                            Init.getInstance().setUpToken(entity.getData().getQiNiu().getUpToken());
                            Init.getInstance().setExpires(entity.getData().getQiNiu().getExpires());
                            Init.getInstance().setUserBgImg(entity.getData().getUserBgImg());
                            Init.getInstance().setHostConfig(entity.getData().getQiNiu().getHost());
                            // The listener is notified only after Init holds the new values, so
                            // code run from onSuccess already sees them.
                            listener.onSuccess(entity);
                            return;
                        }
                    }
                    listener.onFailed("");
                } else {
                    listener.onFailed("");
                }
            }
        });
    }

    /**
     * 保存数据
     *
     * @param json    要保存的数据json字符串
     * @param type    类型
     * @param orderBy 排序
     */
    public void writeCache(String json, int type, int orderBy) {
        // Mirrors the read mapping in PicLocalDataSource: type 1 writes the Hot slots and type 2
        // the New slots, and orderBy 1, 2, 3 pick all, Img and video. For example, type 1 with
        // orderBy 2 goes to saveHotImgCache and is read back by getHotImgCache; any other pair
        // writes nothing.
        if (type == 1) {
            if (orderBy == 1) {
                SharePrefer.saveHotallCache(json);
            } else if (orderBy == 2) {
                SharePrefer.saveHotImgCache(json);
            } else if (orderBy == 3) {
                SharePrefer.saveHotVideCache(json);
            }
        } else if (type == 2) {
            if (orderBy == 1) {
                SharePrefer.saveNewallCache(json);
            } else if (orderBy == 2) {
                SharePrefer.saveNewImgCache(json);
            } else if (orderBy == 3) {
                SharePrefer.saveNewVideCache(json);
            }
        }
    }
}
