/*
 * Bridges app code to the shared StatisticsHelper. initStatistics reads a sequence id and three
 * request ids from the app's private preferences and passes them to StatisticsHelper.init. The
 * record methods build an event parameter map and send it through addEvent. User details come from
 * a JSON string kept in the same preferences file, which Gson parses into UserInfo only to read
 * its username.
 */
package com.jalredor.appstore.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.utils.ContantsUtils;
import com.jalredor.statistics.StatisticsHelper;
import com.jalredor.statistics.bean.EventBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class StatisticsHelperApp {
    private static StatisticsHelperApp instance = null;

    /**
     * Creates one shared instance on the first call; later calls return that same object.
     */
    public static StatisticsHelperApp getInstance() {
        if (instance == null) {
            instance = new StatisticsHelperApp();
        }
        return instance;
    }

    public void initStatistics() {
        SharedPreferences shp = AppStoreInit.getContext().getSharedPreferences(ContantsUtils.SP_NAME,
                Context.MODE_PRIVATE);
        // Fallback used when no request id string is stored. With a stored user id of 42 it
        // becomes "0,42,0", which splits into "0", "42" and "0".
        String tidinfo = "0," + shp.getInt("com.peldavex.mobile.cibn.userid", 0) + ",0";
        // A stored string needs at least three comma-separated parts, because indexes 0 to 2 are
        // read below.
        String[] infos = shp.getString("com.peldavex.mobile.cibn.request_ids", tidinfo).split(",");
        int seqid = shp.getInt("com.peldavex.mobile.cibn.seqid", 1);
        StatisticsHelper.getInstance().init(AppStoreInit.getContext(), seqid, infos[0], infos[1], infos[2]);
    }

    public void addEvent(Context context, String event, Map<String, Object> eventParams) {
        StatisticsHelper.getInstance().AddEvent(context, event, eventParams);
    }

    public void recordEvent(String event) {
        String infoStr = getUserInfoJson();
        Map<String, Object> eventParams = new HashMap<String, Object>();
        // An empty string is the default when no user info is stored, so the event is then sent
        // without a user name.
        if(!infoStr.equals("")) {
            UserInfo userInfo = new Gson().fromJson(infoStr, UserInfo.class);
            eventParams.put(EventBean.key_userName, userInfo.username);
        }

        getInstance().addEvent(AppStoreInit.getContext(), event, eventParams);
    }

    public void recordEventWithMedia(String event, String mediaId) {
        String infoStr = getUserInfoJson();
        Map<String, Object> eventParams = new HashMap<String, Object>();
        if(!infoStr.equals("")) {
            UserInfo userInfo = new Gson().fromJson(infoStr, UserInfo.class);
            eventParams.put(EventBean.key_userName, userInfo.username);
        }

        // A null media id is left out of the map rather than stored as a null value.
        if(mediaId != null) {
            eventParams.put(EventBean.key_mediaId, mediaId);
        }

        getInstance().addEvent(AppStoreInit.getContext(), event, eventParams);
    }

    public static String getUserInfoJson() {
        SharedPreferences sp = AppStoreInit.getContext().getSharedPreferences(ContantsUtils.SP_NAME, Context.MODE_PRIVATE);
        return sp.getString("com.peldavex.mobile.cibn.userinfo", "");
    }
}
