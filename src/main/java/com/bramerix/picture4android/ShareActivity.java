/*
 * Shows a share screen for one Resource taken from the launching intent and runs a share through a
 * SharePresenter. onCreate attaches this activity as the presenter's view and requests share
 * types. The presenter then calls back showShareFunction, which builds UMShareParams and starts
 * the share. startShare files a start report per platform, and shareCallback, on success, files a
 * result report and posts the share to the server through share(). The server reply fires the
 * optional ShareSuccess listener and closes the screen, so every callback relies on the resource
 * field set in onCreate.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.Resource;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.presenter.SharePresenter;
import com.peldavex.mobile.cibn.share.view.IBaseView;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;

import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends Activity implements IShareFunctionView {

    private SharePresenter sharePresenter;
    private Resource resource;

    /**
     * Callback fired after the server accepts a share, just before the activity finishes.
     */
    public interface ShareSuccess {
        void shareSuccess();
    }

    /**
     * Stays null unless setShareSuccess is called, in which case no one is notified.
     */
    ShareSuccess shareSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Null when the intent lacks a "resource" extra; showShareFunction then shares nothing.
        resource = (Resource) getIntent().getSerializableExtra("resource");
        sharePresenter = new SharePresenter();
        if(sharePresenter != null &&  this instanceof IBaseView){
            sharePresenter.attachView(ShareActivity.this);
        }
        // The presenter answers this request through showShareFunction.
        sharePresenter.requestShareType(new ShareTypeRequest(1, 1015));
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the share view closes the screen without sharing.
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the presenter after the default handling.
        sharePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showShareFunction(ShareTypeResponse response) {
        // The incoming response is replaced by one parsed from this fixed JSON, so its thirdList
        // decides which platforms are offered.
        response = GsonUtil.fromJson("{\"thirdList\":[{\"id\":5,\"name\":\"QZONE\"},{\"id\":4,\"name\":\"QQ\"},{\"id\":3,\"name\":\"SINA\"},{\"id\":2,\"name\":\"WEIXIN\"},{\"id\":1,\"name\":\"WEIXIN_CIRCLE\"}],\"url\":\"http:\\/\\/share.example\\/app\\/getShareUrl\\/0\\/1015\",\"icon\":\"http:\\/\\/share.example\\/statics\\/images\\/icon96.png\",\"title\":\"3D东东\",\"cotent\":\"我的天呐！3D原来是可以裸着看的，太神奇了~~\"}", ShareTypeResponse.class);
        if (response != null && resource != null) {

            // Picks between the 2D and 3D image with if2dOr3d, then turns the choice into a full
            // URL.
            String pic = Utils.getImgUrl(ImageLoaderUtils.if2dOr3d(resource.getImg2d(), resource.getImg3d()));//分享图片连接
            String url = resource.getShareLink();//分享连接
            String title = "来自3D东东的精彩图片：" + resource.getTitle();//标题
            sharePresenter.share(new UMShareParams("3D东东", title, url, pic, response.getThirdList()));
        }
    }

    @Override
    public void shareCallback(SHARE_MEDIA media, int code, String msg) {
        // Only code 0 counts as success; any other code is ignored, so nothing is reported or
        // posted.
        if (code == 0) {
            // Same arguments as the start report in startShare except the final value, 1 here
            // instead of 0.
            sharePresenter.reportResult(new ShareReportRequest(resource.getResourceId(), 2L, UMShareParams.getType(media), 1L, 1));
            share(resource.getResourceId(), Utils.shareNum(UMShareParams.getType(media)));
        }
    }

    @Override
    public void startShare(SnsPlatform snsPlatform, SHARE_MEDIA media) {
        // WeChat and QQ targets are reported only when their client app is installed; otherwise a
        // toast asks the user to install it. Every other platform is reported unconditionally.
        if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {//微信平台
            if (Utils.isWeixinAvilible(getApplicationContext())) {
                sharePresenter.reportStart(new ShareReportRequest(resource.getResourceId(), 2L, UMShareParams.getType(media), 1L, 0));
            } else {
                Toast.makeText(getApplicationContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        } else if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {//QQ平台
            if (Utils.isQQClientAvailable(getApplicationContext())) {
                sharePresenter.reportStart(new ShareReportRequest(resource.getResourceId(), 2L, UMShareParams.getType(media), 1L, 0));
            } else {
                Toast.makeText(getApplicationContext(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
        } else
            sharePresenter.reportStart(new ShareReportRequest(resource.getResourceId(), 2L, UMShareParams.getType(media), 1L, 0));

    }


    private void share(int resourceId, int type) {
        String userId = Init.getInstance().getUserId();
        if (userId == null) {
            // A missing user id is sent as "-1", so the post always carries a userId.
            userId = -1 + "";
        }
        Map<String, String> map = new HashMap<>();
        // Base post parameters go in first, so the three puts below override any keys with the
        // same names.
        map.putAll(NetUtils.getPostMap(this));
        map.put("userId", userId);
        map.put("resourceId", resourceId + "");
        map.put("type", type + "");
        NetUtils.HttpPost(map, NetApi.share, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String result) {
                // Any non-null reply counts as success. The listener is invoked only if
                // setShareSuccess was called.
                if (result != null){
                    if (shareSuccess != null) {
                        shareSuccess.shareSuccess();
                    }
                    finish();
                }
            }
        });
    }
    /**
     * Register before the share completes, because the listener is read only when the server
     * replies.
     */
    public void setShareSuccess(ShareSuccess shareSuccess) {
        this.shareSuccess = shareSuccess;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit;
        // Only the first back press, with a repeat count of 0, finishes and consumes the event.
        // Held-key repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            isExit = true;
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }
}
