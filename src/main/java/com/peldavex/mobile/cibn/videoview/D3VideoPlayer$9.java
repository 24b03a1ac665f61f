/*
 * Turns a danmaku response into a JSON array of {c, m} objects. On the fromStart request it also
 * collects the message texts and posts message 15. Otherwise it loads the array at the given
 * position, but only while the media player is playing.
 */
package com.peldavex.mobile.cibn.videoview;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.DanMuBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class D3VideoPlayer$9 implements APIHttpCallback {
    final D3VideoPlayer player;
    final long position;
    final boolean fromStart;

    D3VideoPlayer$9(D3VideoPlayer player, long position, boolean fromStart) {
        this.player = player;
        this.position = position;
        this.fromStart = fromStart;
    }

    @Override // com.peldavex.mobile.cibn.http.APIHttpCallback
    public void onResult(String s, HttpException error, String msg) {
        // An empty body loads an empty danmaku string at position whether or not the player is
        // playing.
        if ("".equals(s)) {
            D3VideoPlayer.loadDanmaku(player, "", position);
            return;
        }
        ResponseInfoBase<DanMuBean> responseInfoBase = new ResponseInfoBase();
        DanMuBean danMuBean = (DanMuBean) responseInfoBase.fromJson(s, DanMuBean.class).data;
        List<DanMuBean.DanmakuList> danmakuList = danMuBean != null ? danMuBean.getDanmakuList() : null;
        JSONArray danmakuArray = new JSONArray();
        if (danmakuList != null) {
            for (DanMuBean.DanmakuList danmaku : danmakuList) {
                JSONObject danmakuObject = new JSONObject();
                try {
                    danmakuObject.put("c", danmaku.getC());
                    danmakuObject.put("m", danmaku.getM());
                    // With fromStart, each message text is appended to the player's danmakuList
                    // and the last one is kept in currentDanmaku.
                    if (fromStart) {
                        player.currentDanmaku = danmaku.getM();
                        player.danmakuList.add(player.currentDanmaku);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                danmakuArray.put(danmakuObject);
            }
        }
        if (fromStart) {
            player.uiHandler.sendEmptyMessage(15);
        }
        String danmu = danmakuArray.toString();
        // For example, two items give [{"c":…,"m":…},{"c":…,"m":…}]. With fromStart this string is
        // built but not loaded.
        if (player.mediaPlayer != null && !fromStart && player.mediaPlayer.isPlaying()) {
            D3VideoPlayer.loadDanmaku(player, danmu, position);
        }
    }
}
