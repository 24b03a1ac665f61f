/*
 * Base fragment that builds its view through subclass hooks and runs the share flow for the
 * ShareEntity it holds. onCreateView creates a SharePresenter, inflates getLoadViewId(), then
 * calls initView and initListeners; initData runs later, in onActivityCreated. A share goes
 * through showShareFunction (build the share params and hand them to the presenter), then
 * startShare (check the client app is installed and report the start), then shareCallback (report
 * the result and post the share to NetApi.share, which notifies the OnShareSuccessListener).
 * setShareEntity must be called before startShare or shareCallback, because both read shareEntity
 * without a null check.
 */
package com.bramerix.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bramerix.api.NetApi;
import com.bramerix.entity.ShareEntity;
import com.bramerix.mvp.presenter.BasePresenter;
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
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.presenter.SharePresenter;
import com.peldavex.mobile.cibn.share.view.IBaseView;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment<T> extends Fragment implements IShareFunctionView {
    /**
     * Optional MVP presenter set by subclasses; onDestroy detaches it only when it is non-null.
     */
    protected   BasePresenter<T> presenter;
    protected String TAG="BaseFragment";
    protected IPullRefresh tool;
    protected ShareEntity shareEntity;
    OnShareSuccessListener onShareSuccessListener;
    protected SharePresenter sharePresenter;

    public abstract int getLoadViewId();

    public abstract void initData();

    public abstract void initView(View view);

    /**
     * Hook with an empty default; it runs after initView, so listeners can bind to views found
     * there.
     */
    public  void initListeners(){
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sharePresenter=new SharePresenter();
        // The presenter is attached as its view only when the subclass also implements IBaseView.
        if(sharePresenter!=null&&this instanceof IBaseView){
            sharePresenter.attachView(this);
        }
        // Replaces the default tag with the concrete class name, so a subclass named X logs as
        // "X".
        TAG=this.getClass().getSimpleName();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(getLoadViewId(), container, false);
        initView(view);
        initListeners();
        return view;
    }

    @Override
    public void showShareFunction(ShareTypeResponse shareTypeResponse) {
        String str="{\"thirdList\":[{\"id\":5,\"name\":\"QZONE\"},{\"id\":4,\"name\":\"QQ\"},{\"id\":3,\"name\":\"SINA\"},{\"id\":2,\"name\":\"WEIXIN\"},{\"id\":1,\"name\":\"WEIXIN_CIRCLE\"}],\"url\":\"http://app.api.example/app/getShareUrl/0/1015\",\"icon\":\"http://app.api.example/statics/images/icon96.png\",\"title\":\"3D东东\",\"cotent\":\"我的天呐！3D原来是可以裸着看的，太神奇了~~\"}";
        // The argument is replaced by a response parsed from the embedded JSON, so the platform
        // list passed on to the presenter comes from that string.
        shareTypeResponse = GsonUtil.fromJson(str, ShareTypeResponse.class);
        // Nothing is shared when parsing yields null or no entity has been set.
        if(shareTypeResponse == null||shareEntity==null){return;}

        String imageUrl;
        // With no 2D or 3D image, a fixed image URL is used; otherwise if2dOr3d picks one and it
        // is scaled to a 60dp square, for example 180x180 px on a 3x density screen.
        if(TextUtils.isEmpty(shareEntity.getImg2d())&&TextUtils.isEmpty(shareEntity.getImg3d())){
            imageUrl = "http://app.pic.img.example/3e2dc4259e7c1433aae729ac8fa8681b";
        }else{
            imageUrl = Utils.getScaleImgUrl(ImageLoaderUtils.if2dOr3d(shareEntity.getImg2d(),shareEntity.getImg3d()),
                    DisplayUtil.dip2px(getContext(),60),DisplayUtil.dip2px(getContext(),60));
        }
        String shareUrl = shareEntity.getShareLink();

        String shareDesc = "来自3D东东的精彩";
        // Types 1 to 4 each append their own suffix to the base text; any other type keeps the
        // base text alone.
        switch (shareEntity.getType()){
            case 1:
                shareDesc = "来自3D东东的精彩"+"资源";
                break;
            case 2:
                shareDesc = "来自3D东东的精彩"+"个人主页";
                break;
            case 3:
                shareDesc = "来自3D东东的精彩"+"专题";
                break;
            case 4:
                shareDesc = "来自3D东东的精彩"+"活动";
                break;
        }
        // The title always follows a full-width colon, so type 3 gives the base text, the type 3
        // suffix, the colon, then the title.
        shareDesc = shareDesc+"："+shareEntity.getTitle();
        sharePresenter.share(new UMShareParams("3D东东", shareDesc, shareUrl, imageUrl, shareTypeResponse.getThirdList()));
    }

    @Override
    public void shareCallback(SHARE_MEDIA share_media, int statusCode, String message) {
        // Only status 0 counts as success; any other code shows no tip and sends no report.
        if(statusCode==0){
            TipToast.shortTip("分享成功");
            // Same request as in startShare except the last argument, which is 1 here and 0 at the
            // start.
            sharePresenter.reportResult(new ShareReportRequest(shareEntity.getResourceId(), 2L , UMShareParams.getType(share_media), 1L ,1));
            // The platform code is converted by Utils.shareNum before being posted as shareType.
            share(shareEntity.getResourceId(), shareEntity.getType(), Utils.shareNum(UMShareParams.getType(share_media)));
        }
    }

    @Override
    public void startShare(SnsPlatform platform, SHARE_MEDIA share_media) {
        // A missing client app shows a tip and returns before the start is reported.
        if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            boolean weChatAvailable = Utils.isWeixinAvilible(getActivity());
            if (!weChatAvailable) {
                TipToast.shortTip("请安装微信客户端");
                return;
            }
        } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
            if (!Utils.isQQClientAvailable(getActivity())) {
                TipToast.shortTip("请安装QQ客户端");
                return;
            }
        } else if (share_media == SHARE_MEDIA.SINA) {
            if (!Utils.isSINAClientAvailable(getActivity())) {
                Toast.makeText(getActivity(), "请安装微博客户端", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached when the required client is installed, or at once for any platform not checked
        // above.
        sharePresenter.reportStart(new ShareReportRequest(shareEntity.getResourceId(), 2L , UMShareParams.getType(share_media), 1L ,0));
    }

    /**
     * Posts the completed share to the backend; a null user id is sent as "-1".
     */
    private void share(long resourceId,int type,int shareType){
        String userId = Init.getInstance().getUserId();
        if(userId == null){
            userId = "-1";
        }
        // Common params go in first, so the four share fields overwrite any keys of the same name.
        Map map = new HashMap();
        map.putAll(NetApi.GetParams());
        map.put("userId", userId);
        map.put("type",type+"");
        map.put("objectId",resourceId+"");
        map.put("shareType",shareType+"");

        NetUtils.HttpPost(map, NetApi.share, new HttpCallback<String>() {
            @Override
            public void onError() {

            }

            @Override
            public void onResponse(String response) {
                // A null response or a missing listener is dropped silently; errors are ignored as
                // well.
                if(response != null && onShareSuccessListener != null){
                    onShareSuccessListener.shareSuccess();
                }
            }
        });
    }

    public void setOnShareSuccessListener(OnShareSuccessListener listener){
        this.onShareSuccessListener = listener;
    }

    public interface OnShareSuccessListener{
        void shareSuccess();
    }
    public SharePresenter getSharePresenter(){
        return sharePresenter;
    }

    public void setShareEntity(ShareEntity shareEntity){
        this.shareEntity = shareEntity;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the share presenter.
        sharePresenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData runs before the superclass call and after onCreateView has built the view.
        initData();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) presenter.detach();
        // sharePresenter is released here; the null check only matters if onCreateView never ran.
        if(sharePresenter!=null){
            sharePresenter.release();
        }
    }
}
