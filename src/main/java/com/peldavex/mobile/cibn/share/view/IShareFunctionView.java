/*
 * Callbacks a share screen implements to begin sharing on a chosen platform, receive the share
 * result, and display the share options the server sends.
 */
package com.peldavex.mobile.cibn.share.view;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;

public interface IShareFunctionView extends IBaseView {
    // 开始第三方分享
    void startShare(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
    // 分享结果回调
    void shareCallback(SHARE_MEDIA share_media, int i, String s);
    // share 下发的 服务器数据
    void showShareFunction(ShareTypeResponse shareTypeResponse);
}
