/*
 * Gives activities a share flow built on SharePresenter, which is created and attached in onCreate
 * and detached in onDestroy. A caller sets a ShareEntity, then the presenter drives the steps.
 * showShareFunction builds the share text, image and link and opens the share board. startShare
 * checks that the chosen platform's app is installed and asks the presenter to start the share.
 * shareCallback, on result code 0, reports the result through the presenter and posts it to the
 * server with share, whose answer notifies a registered OnShareSuccessListener.
 */
package com.bramerix.picture4android.picture5android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.ShareEntity;
import com.bramerix.mvp.presenter.BasePresenter;
import com.bramerix.utils.ActivityCollector;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.IPullRefresh;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.TipToast;
import com.bramerix.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.presenter.SharePresenter;
import com.peldavex.mobile.cibn.share.view.IBaseView;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;

import java.util.HashMap;
import java.util.Map;

public class Base5Activity extends BaseTopBarActivity implements IShareFunctionView {

    public final static String FINISH_ACTIVITY_PIC_ACTION = "com.jalredor.pic.FINISHACTIVITY";

    /**
     * Must be set through setShareEntity before sharing; showShareFunction does nothing without
     * it, and startShare and shareCallback read it directly.
     */
    protected ShareEntity shareEntity;
    //分享Presenter
    protected SharePresenter sharePresenter;
    protected IPullRefresh tool;
    OnShareSuccessListener onShareSuccessListener;
    protected BasePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePresenter = new SharePresenter();
        // attachView runs only when the activity also implements IBaseView.
        if (sharePresenter instanceof SharePresenter && this instanceof IBaseView) {
            sharePresenter.attachView(this);
        }
    }

    @Override
    public int generateContentLayoutId() {
        return 0;
    }

    @Override
    public String topBarTitleContent() {
        return null;
    }

    /**
     * 分享
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share presenter so that results coming back from another
        // app's share screen reach it; sharePresenter is non-null from onCreate on.
        sharePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detach();
        }
        if (sharePresenter != null) {
            sharePresenter.detachView();
        }
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void showShareFunction(ShareTypeResponse response) {
        // The response passed in is replaced by one parsed from a fixed JSON literal, so its
        // platform list, not the caller's, is what goes to the share board.
        response = GsonUtil.fromJson("{\"thirdList\":[{\"id\":5,\"name\":\"QZONE\"},{\"id\":4,\"name\":\"QQ\"},{\"id\":3,\"name\":\"SINA\"},{\"id\":2,\"name\":\"WEIXIN\"},{\"id\":1,\"name\":\"WEIXIN_CIRCLE\"}],\"url\":\"http://api.app.example/app/getShareUrl/0/1015\",\"icon\":\"http://api.app.example/statics/images/icon96.png\",\"title\":\"3D东东\",\"cotent\":\"我的天呐！3D原来是可以裸着看的，太神奇了~~\"}"
                , ShareTypeResponse.class);
        if (response != null && shareEntity != null) {
            //图片的url
            String img = "http://img.app.example/3e2dc4259e7c1433aae729ac8fa8681b";
            // The fixed image URL above is kept only when both the 2D and 3D image fields are
            // empty; otherwise if2dOr3d picks one and it is requested scaled to 60dp by 60dp,
            // converted to pixels.
            if (!TextUtils.isEmpty(shareEntity.getImg2d()) || !TextUtils.isEmpty(shareEntity.getImg3d())) {
                img = ImageLoaderUtils.if2dOr3d(shareEntity.getImg2d(), shareEntity.getImg3d());
                img = Utils.getScaleImgUrl(img, DisplayUtil.dip2px(this, 60), DisplayUtil.dip2px(this, 60));
            }
            //分享内容时
            String content;
            String shareLink;
            {
                //内容与链接
                shareLink = shareEntity.getShareLink();
                String from = "来自3D东东的精彩";
                // Type picks the suffix of the source line: 1 resource, 2 personal homepage, 3
                // topic, 4 event; any other type keeps only the prefix. For type 3 and title T the
                // content becomes 来自3D东东的精彩专题：T.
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
                from += "：";
                content = from + shareEntity.getTitle();
            }
            //~分享内容时 end
            UMShareParams umShareParams = new UMShareParams("3D东东", content, shareLink
                    , img, response.getThirdList());
            sharePresenter.openShareBoard(umShareParams);
        }
    }

    @Override
    public void shareCallback(SHARE_MEDIA shareMedial, int resultCode, String errMsg) {
        // Only result code 0 counts as success; other codes and errMsg are ignored.
        if (resultCode == 0) {
            //分享成功
            TipToast.shortTip("分享成功");
            // Same fields as the request built in startShare except the last argument, 1 here and
            // 0 there; this one goes to reportShareResult after the share has finished.
            ShareReportRequest request = new ShareReportRequest(shareEntity.getResourceId(), 2l, UMShareParams.getType(shareMedial), 1l, 1);
            sharePresenter.reportShareResult(request);
            // Then posts the share to the server; shareNum maps the platform type to the value
            // sent as shareType.
            share(shareEntity.getResourceId(), shareEntity.getType(), Utils.shareNum(UMShareParams.getType(shareMedial)));
        }
    }

    @Override
    public void startShare(SnsPlatform snsPlatform, SHARE_MEDIA shareMedial) {
        //检测手机是否安装微信客户端
        if ((shareMedial == SHARE_MEDIA.WEIXIN || shareMedial == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !Utils.isWeixinAvilible(this)) {
            Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        //检测手机是否安装QQ客户端
        if ((shareMedial == SHARE_MEDIA.QQ || shareMedial == SHARE_MEDIA.QZONE)
                && !Utils.isQQClientAvailable(this)) {
            Toast.makeText(this, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        //检测手机是否安装微博客户端
        if (shareMedial == SHARE_MEDIA.SINA
                && !Utils.isSINAClientAvailable(this)) {
            Toast.makeText(this, "请安装微博客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        //分享
        ShareReportRequest request = new ShareReportRequest(shareEntity.getResourceId(), 2l, UMShareParams.getType(shareMedial), 1l
                , 0);
        sharePresenter.requestShare(request);
    }

    /**
     * 上报分享，成功后通知监听器
     */
    private void share(long objectId, int type, int shareType) {
        // A missing user id is sent as -1.
        String userId = Init.getInstance().getUserId();
        if (userId == null) {
            userId = -1 + "";
        }
        Map<String, String> params = new HashMap<>();
        // Common parameters go in first so the four keys below overwrite any of the same name.
        params.putAll(NetApi.GetParams());
        params.put("userId", userId);
        params.put("type", type + "");
        params.put("objectId", objectId + "");
        //分享方式
        params.put("shareType", shareType + "");
        // Errors are dropped without notice; the listener fires only on a non-null response and
        // only if one was registered.
        NetUtils.HttpPost(params, NetApi.share, new HttpCallback<String>() {
            @Override
            public void onError() {
            }

            @Override
            public void onResponse(String respose) {
                if (respose != null && null != onShareSuccessListener) {
                    onShareSuccessListener.shareSuccess();
                }
            }
        });
    }


    /**
     * Replaces any earlier listener; passing null turns notification off.
     */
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
