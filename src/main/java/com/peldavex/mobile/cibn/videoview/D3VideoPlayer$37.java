/*
 * Plugs into the danmaku library's cache stuffer as a proxy. Neither hook changes the danmaku item
 * or any player state, so the proxy adds no work of its own around drawing or releasing items.
 */
package com.peldavex.mobile.cibn.videoview;

import android.text.Spanned;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

class D3VideoPlayer$37 extends BaseCacheStuffer.Proxy {
    final D3VideoPlayer player;

    D3VideoPlayer$37(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (danmaku.text instanceof Spanned) {
        }
    }

    @Override // master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy
    public void releaseResource(BaseDanmaku danmaku) {
    }
}
