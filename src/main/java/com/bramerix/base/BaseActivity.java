/*
 * Template for screens that adds sharing on top of FragmentActivity. onCreate attaches a
 * SharePresenter to the activity before setContentView, initView and initContent run, in that
 * order, so subclasses can already use the presenter in their init methods. The presenter drives
 * the share flow through the IShareFunctionView callbacks here. showShareFunction builds the share
 * text and thumbnail from shareEntity and opens the board, and startShare checks that the chosen
 * client app is installed before asking for the share. On success, shareCallback reports the
 * result to the presenter and also, through share, to the server, whose answer triggers
 * OnShareSuccessListener.
 */
package com.bramerix.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bramerix.api.NetApi;
import com.bramerix.entity.ShareEntity;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.IPullRefresh;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.TipToast;
import com.bramerix.utils.Utils;
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.presenter.SharePresenter;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the picture screens: shows getWindowLayout(), then runs initView() and initContent().
 * It can share the ShareEntity set with setShareEntity, as Base5Activity does: the share presenter
 * is asked for the share types (requestShareType), showShareFunction opens the share board, and a
 * finished share is reported to the server and to the OnShareSuccessListener.
 */
public abstract class BaseActivity extends FragmentActivity implements IShareFunctionView {

    /**
     * Uses the runtime class, so each subclass gets its own simple name.
     */
    public final String TAG = getClass().getSimpleName();
    public ShareEntity shareEntity;
    public SharePresenter sharePresenter;
    public IPullRefresh tool;
    OnShareSuccessListener onShareSuccessListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePresenter = new SharePresenter();
        sharePresenter.attachView(this);
        setContentView(getWindowLayout());
        initView();
        initContent();
    }

    protected abstract int getWindowLayout();

    protected abstract void initView();

    protected abstract void initContent();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the presenter, whatever the request code.
        sharePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sharePresenter != null) {
            sharePresenter.detachView();
        }
    }

    @Override
    public void showShareFunction(ShareTypeResponse response) {
        // Does nothing unless both the presenter's answer and a ShareEntity set through
        // setShareEntity are present.
        if (response != null && shareEntity != null) {
            String img = "";
            // The image string stays empty when neither url is set. Otherwise if2dOr3d chooses one
            // url, which is then scaled to a 60 dp square.
            if (!TextUtils.isEmpty(shareEntity.getImg2d()) || !TextUtils.isEmpty(shareEntity.getImg3d())) {
                img = ImageLoaderUtils.if2dOr3d(shareEntity.getImg2d(), shareEntity.getImg3d());
                img = Utils.getScaleImgUrl(img, DisplayUtil.dip2px(this, 60), DisplayUtil.dip2px(this, 60));
            }
            String from = "来自3D东东的精彩";
            // Types 1 to 4 each append a different word to the fixed prefix; any other type leaves
            // the prefix as it is.
            switch (shareEntity.getType()) {
                case 1:
                    from += "资源";
                    break;
                case 2:
                    from += "个人主页";
                    break;
                case 3:
                    from += "专题";
                    break;
                case 4:
                    from += "活动";
                    break;
                default:
                    break;
            }
            // The prefix and the title are joined with a full-width colon.
            String content = from + "：" + shareEntity.getTitle();
            sharePresenter.openShareBoard(new UMShareParams("3D东东", content, shareEntity.getShareLink(), img,
                    response.getThirdList()));
        }
    }

    @Override
    public void shareCallback(SHARE_MEDIA shareMedial, int resultCode, String errMsg) {
        // Only resultCode 0 counts. Any other code is dropped with no toast and no report.
        if (resultCode == 0) {
            TipToast.shortTip("分享成功");
            sharePresenter.reportShareResult(new ShareReportRequest(shareEntity.getResourceId(), 2l,
                    UMShareParams.getType(shareMedial), 1l, 1));
            // Utils.shareNum turns the platform's type number into the shareType value sent to the
            // server.
            share(shareEntity.getResourceId(), shareEntity.getType(), Utils.shareNum(UMShareParams.getType(shareMedial)));
        }
    }

    @Override
    public void startShare(SnsPlatform snsPlatform, SHARE_MEDIA shareMedial) {
        // Each client check stops the flow with a toast before requestShare, so nothing is
        // requested for a target app that is not installed.
        if ((shareMedial == SHARE_MEDIA.WEIXIN || shareMedial == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !Utils.isWeixinAvilible(this)) {
            Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if ((shareMedial == SHARE_MEDIA.QQ || shareMedial == SHARE_MEDIA.QZONE)
                && !Utils.isQQClientAvailable(this)) {
            Toast.makeText(this, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if (shareMedial == SHARE_MEDIA.SINA && !Utils.isSINAClientAvailable(this)) {
            Toast.makeText(this, "请安装微博客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same request fields as the success report in shareCallback except the last one, which is
        // 0 here and 1 there.
        sharePresenter.requestShare(new ShareReportRequest(shareEntity.getResourceId(), 2l,
                UMShareParams.getType(shareMedial), 1l, 0));
    }

    /** Reports the share to the picture server; on an answer the listener is told. */
    private void share(long objectId, int type, int shareType) {
        // With no user id, the server gets "-1" as userId.
        String userId = Init.getInstance().getUserId();
        if (userId == null) {
            userId = -1 + "";
        }
        Map<String, String> params = new HashMap<>();
        // The common parameters go in first, so the four share fields put after them win on any
        // key clash.
        params.putAll(NetApi.GetParams());
        params.put("userId", userId);
        params.put("type", type + "");
        params.put("objectId", objectId + "");
        params.put("shareType", shareType + "");
        NetUtils.HttpPost(params, NetApi.share, new HttpCallback<String>() {
            @Override
            public void onError() {
            }

            @Override
            public void onResponse(String respose) {
                // A null response or a missing listener ends the flow here, and errors are ignored
                // as well.
                if (respose != null && null != onShareSuccessListener) {
                    onShareSuccessListener.shareSuccess();
                }
            }
        });
    }

    public void setOnShareSuccessListener(OnShareSuccessListener onShareSuccessListener) {
        this.onShareSuccessListener = onShareSuccessListener;
    }

    public interface OnShareSuccessListener {
        void shareSuccess();
    }

    public SharePresenter getSharePresenter() {
        return sharePresenter;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }
}
