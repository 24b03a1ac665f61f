/*
 * Applies the play-authentication response. It derives the free-preview length, records VIP
 * status, shows either the VIP badge or the trial tip and purchase button, and flags a rewind when
 * playback has already passed the preview.
 */
package com.peldavex.mobile.cibn.videoview;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.PlayAuthenticationInfo;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

class D3VideoPlayer$34 implements APIHttpCallback {
    final D3VideoPlayer player;

    D3VideoPlayer$34(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // com.peldavex.mobile.cibn.http.APIHttpCallback
    public void onResult(String result, HttpException httpException, String msg) {
        // On an HTTP error or an empty body, no player state or view changes.
        if (httpException == null && !"".equals(result)) {
            ResponseInfoBase<PlayAuthenticationInfo> responseBase = new ResponseInfoBase<>();
            PlayAuthenticationInfo _responseInfo = responseBase.fromJson(result, PlayAuthenticationInfo.class).getData();
            _responseInfo.convertSourceData();
            int previewMs = _responseInfo.getWatchTime();
            int previewSeconds = previewMs;
            // watchTime is treated as minutes. For example, 5 becomes 5 × 60 × 1000 = 300000 ms,
            // and the hint text shows 5.
            player.previewDurationMs = previewMs * 60 * 1000;
            player.previewHint.setText("您可以免费试看" + previewSeconds + "分钟");
            player.authInfo = _responseInfo;
            if (player.authInfo.getIsVip() == 2) {
                player.vipStatus = 0;
            } else {
                player.vipStatus = 1;
            }
            boolean showVip = player.authInfo.getVipType() == PlayAuthenticationInfo.VipType.VIP_VIDEO_NON_VIP_ACCOUNT;
            player.vipBadge.setVisibility(showVip ? 0 : 8);
            // The trial tip and purchase button appear only when the badge is hidden and the
            // screen mode is 1. In every other case both are GONE (8).
            if (player.vipBadge.getVisibility() != 0 && player.getScreenMode() == 1) {
                player.trialTipView.setVisibility(0);
                player.purchaseButton.setVisibility(0);
            } else {
                player.trialTipView.setVisibility(8);
                player.purchaseButton.setVisibility(8);
            }
            if (player.vipBadge.getVisibility() == 0) {
                player.noticeBar.setVisibility(4);
            }
            // The flag is consumed by the player's message handler, which seeks to 0.
            if (player.playPositionMs >= player.previewDurationMs && player.getScreenMode() == 1) {
                player.pendingSeek = true;
            }
        }
    }
}
