/*
 * Front end to StatisticsHelper for the picture module. init reads request ids and a sequence
 * number from the "EYE3D_SP" preferences and hands them to StatisticsHelper. The addStatistics
 * methods build an attribute map and send it through AddEvent. Each map gets the username parsed
 * from the stored user-info JSON when that string is non-empty, plus media and module ids when
 * they are not null.
 */
package com.bramerix.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalredor.statistics.StatisticsHelper;
import com.jalredor.statistics.bean.EventBean;
import com.google.gson.Gson;
import com.bramerix.base.Init;
import com.peldavex.mobile.cibn.share.util.SharePrefUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片模块 添加的统计api
 */

public class StatisticsHelperPic {

    /**
     * Created on the first getInstance call.
     */
    private static StatisticsHelperPic instance = null;

    public static StatisticsHelperPic getInstance() {
        if (instance == null) {
            instance = new StatisticsHelperPic();
        }
        return instance;
    }

    public void init() {
        String deviceid_key = "com.peldavex.mobile.cibn.request_ids";
        String reqid_user;
        String reqid_device;

        SharedPreferences share = Init.getContext().getSharedPreferences("EYE3D_SP", Context.MODE_PRIVATE);
        // With no stored value the default is "0,<userid>,0", the user id itself defaulting to 0;
        // e.g. user id 42 gives "0,42,0", which splits into "0", "42", "0" for the first, user and
        // device request ids.
        String requestIds = share.getString(deviceid_key, "0," + share.getInt("com.peldavex.mobile.cibn" +
                ".userid", 0) + ",0");
        // The stored string needs three comma-separated parts; split also drops trailing empty
        // parts, so "0,5," gives two parts and index 2 throws ArrayIndexOutOfBoundsException.
        String[] currentReqid = requestIds.split(",");
        reqid_user = currentReqid[1];
        reqid_device = currentReqid[2];

        // The sequence number is 1 when none is stored.
        int sequence_id = share.getInt("com.peldavex.mobile.cibn.seqid", 1);

        StatisticsHelper.getInstance().init(Init.getContext(), sequence_id, currentReqid[0], reqid_user, reqid_device);

    }

    public void AddEvent(Context context, String eventId, Map<String, Object> map) {
        StatisticsHelper.getInstance().AddEvent(context, eventId, map);
    }


    /**
     * 数据统计 key
     */
    public void addStatisticsData(String key) {

        String userInfoStr = getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // An empty string means no stored user, and the event then goes out without a username.
        if (!userInfoStr.equals("")) {
            // Parses into UserInfo from this package; only username is read.
            UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            map.put(EventBean.key_userName, userInfo.username);
        }
        getInstance().AddEvent(Init.getContext(), key, map);
    }

    /**
     * 数据统计 key
     */
    public void addStatisticsData(String key, String mediaId) {

        String userInfoStr = getUserInfo();
        Map<String, Object> map = new HashMap<>();
        if (!userInfoStr.equals("")) {
            UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            map.put(EventBean.key_userName, userInfo.username);
        }

        // A null mediaId is left out of the map, not sent as a null value.
        if (mediaId != null) {
            map.put(EventBean.key_mediaId, mediaId);
        }
        getInstance().AddEvent(Init.getContext(), key, map);
    }


    /**
     * Same preferences file as init; returns "" when nothing is stored.
     */
    public static String getUserInfo() {
        SharedPreferences sp1 = Init.getContext().getSharedPreferences("EYE3D_SP", Context.MODE_PRIVATE);
        return sp1.getString("com.peldavex.mobile.cibn" + ".userinfo", "");
    }

    public void addStatisticsItemIdAndModuleId(String key, String itemId, String moduleId) {
        // Reads user info through SharePrefUtils and not through this class's getUserInfo.
        String userInfoStr = SharePrefUtils.getUserInfo();
        Map<String, Object> map = new HashMap<>();
        if (!userInfoStr.equals("")) {
            UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            map.put(EventBean.key_userName, userInfo.username);
        }
        if (itemId != null) {
            // itemId goes under the same media-id key that addStatisticsData uses for mediaId.
            map.put(EventBean.key_mediaId, itemId);
        }
        if (moduleId != null) {
            map.put(EventBean.key_moduleId, moduleId);
        }
        getInstance().AddEvent(Init.getContext(), key, map);
    }
}
