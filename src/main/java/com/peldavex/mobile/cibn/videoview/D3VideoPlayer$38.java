/*
 * Callback for a request whose order id, error and message are all ignored. Completing the request
 * changes no player state.
 */
package com.peldavex.mobile.cibn.videoview;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

class D3VideoPlayer$38 implements APIHttpCallback {
    final D3VideoPlayer player;

    D3VideoPlayer$38(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // com.peldavex.mobile.cibn.http.APIHttpCallback
    public void onResult(String orderId, HttpException e, String msg) {
    }
}
