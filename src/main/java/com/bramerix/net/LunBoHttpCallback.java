/*
 * Turns a carousel JSON response into banner images and titles, and caches each response so a
 * failed request can still show the last cached carousel. Both onResponse and onError feed
 * handleResult, which parses the JSON into a SiftListEntity and rebuilds the URL and title lists
 * from its Recommend entries. It hides the banner when there are none and pushes both lists to the
 * Banner. Subclasses supply the cache key through getCacheName. setScreenWidth should run before a
 * response arrives, because the width goes into every image URL.
 */
package com.bramerix.net;

import android.content.Context;
import android.view.View;

import com.bramerix.banner.Banner;
import com.bramerix.entity.Recommend;
import com.bramerix.entity.SiftListEntity;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.LogUtil;
import com.bramerix.utils.SharePrefer;
import com.bramerix.utils.TipToast;
import com.bramerix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

    /**
     * 轮播图网络回调抽象类
     */
public abstract class LunBoHttpCallback implements HttpCallback<String> {

    private Banner banner;
    private List<String> urlList;
    private List<String> titlesList;
    private List<Recommend> bannerList;

    /**
     * Static and shared by every instance; set only through init.
     */
    private static Context mContext;
    /**
     * Stays 0 until setScreenWidth is called; it is passed to Utils.getLunboImgUrl for each image.
     */
    private int screenWidth;

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public static void init(Context context) {
        mContext = context;
    }

    public LunBoHttpCallback(Banner b) {
        banner = b;
        urlList = new ArrayList<>();
        titlesList = new ArrayList<>();
        bannerList = new ArrayList<>();
    }

    @Override
    public void onError() {
        // Falls back to the JSON that onResponse last stored under the same cache name; if nothing
        // is cached, the banner is left exactly as it was.
        LogUtil.i("tag", "失败");
        String jsonvalue = SharePrefer.getLunboCache(getCacheName());
        if (jsonvalue != null) {
            handleResult(jsonvalue);
        }
    }

    @Override
    public void onResponse(String jsonvalue) {
        // The raw response is stored before it is handled, so a later onError for the same cache
        // name can rebuild this carousel.
        SharePrefer.saveLunboCache(getCacheName(), jsonvalue);
        if (jsonvalue != null) {
            handleResult(jsonvalue);
        } else {
            TipToast.shortTip("暂无数据");
        }
    }

    private void refreshBanner() {
        banner.setBannerStyle(5);
        banner.setBannerTitleList(titlesList);
        banner.setImages(urlList);
    }

    private void handleResult(String jsonvalue) {
        // If parsing yields null, nothing below runs and the banner keeps its previous images,
        // titles and visibility.
        SiftListEntity entity = GsonUtil.fromJson(jsonvalue, SiftListEntity.class);
        if (entity != null) {
            bannerList = entity.getData();
            // Both lists are emptied before refilling, so stale entries from an earlier response
            // never mix with the new ones.
            if (titlesList.size() != 0) {
                titlesList.clear();
            }
            if (urlList.size() != 0) {
                urlList.clear();
            }
            // An empty or missing data list hides the banner but still calls refreshBanner with
            // the two emptied lists.
            if (bannerList != null && bannerList.size() != 0) {
                banner.setVisibility(View.VISIBLE);
            } else {
                banner.setVisibility(View.GONE);
            }
            // Fills urlList and titlesList in step, so index i in each refers to the same
            // Recommend; three entries give three URLs and three titles.
            for (int i = 0; bannerList != null && i < bannerList.size(); i++) {
                urlList.add(Utils.getLunboImgUrl(bannerList.get(i).getIcons(), screenWidth));
                titlesList.add(bannerList.get(i).getTitle());
            }
            refreshBanner();
        }
    }

    public void clearUrlList() {
        if (urlList != null) {
            urlList.clear();
        }
    }

    public void clearTitleList() {
        if (titlesList != null) {
            titlesList.clear();
        }
    }

    /**
     * Starts as an empty list; it becomes null only if a parsed entity returned null from getData,
     * which makes this throw.
     */
    public List<Recommend> getBannerList() {
        if (bannerList == null) {
            throw new RuntimeException("BannerList is null");
        }
        return bannerList;
    }

    /**
     * 缓存文件名字
     *
     * @return 文件名
     */
    protected abstract String getCacheName();
}
