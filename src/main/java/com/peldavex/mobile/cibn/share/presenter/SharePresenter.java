/*
 * Drives social sharing for one attached view: share opens the share board through the share
 * model, and a tap on a platform either shares through ShareAction or, when that platform's app is
 * missing, sends the view an install prompt. Share results come back to the view through
 * shareCallback with a status code. An optional loading dialog is shown before sharing and
 * dismissed on every outcome. The presenter also fetches the list of share functions and passes
 * report requests to the report model. The view should be attached first, since getActivity reads
 * it, and each call into the view is guarded by a null check so a detached view is skipped.
 */
package com.peldavex.mobile.cibn.share.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.model.IShareModel;
import com.peldavex.mobile.cibn.share.model.IShareReportModel;
import com.peldavex.mobile.cibn.share.model.IShareTypeModel;
import com.peldavex.mobile.cibn.share.model.ShareModel;
import com.peldavex.mobile.cibn.share.model.ShareReportModelImpl;
import com.peldavex.mobile.cibn.share.model.ShareTypeModelImpl;
import com.peldavex.mobile.cibn.share.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;

/**
 * 处理所有分享相关的逻辑
 */
public class SharePresenter extends BasePresenter<IShareFunctionView> {
    String tag = "SharePresenter";
    private IShareTypeModel shareTypeModel = null;
    private IShareReportModel shareReportModel = null;
    private IShareModel shareModel = null;

    /**
     * Each presenter builds its own three models and initializes the share model once here, before
     * any share or activity result can reach it.
     */
    public SharePresenter() {
        shareTypeModel = new ShareTypeModelImpl();
        shareReportModel = new ShareReportModelImpl();
        shareModel = new ShareModel();
        shareModel.init();
    }

    /**
     * 获取Activity对象，判断对象来源
     *
     * @return activity
     */
    public Activity getActivity() {
        // Returns the view itself when it is an Activity, or the host activity when it is a
        // support Fragment, which is null while the fragment is detached. A null view falls
        // through to the last cast and yields null, and any other view type makes that cast throw
        // ClassCastException.
        return (Activity.class.isInstance(view) ? (Activity) view :
                (Fragment.class.isInstance(view) ? ((Fragment) view).getActivity() : (Fragment.class.isInstance(view) ?
                        ((Fragment) view).getActivity() : (Activity) view)));
    }

    /**
     * 设置分享内容
     *
     * @param params 分享参数
     */
    public void share(UMShareParams params) {
        // params must not be null, since it is logged before anything else happens.
        Log.d(tag, "share: " + params.toString());
        //调用分享工具，设置分享时的参数
        shareModel.showShareBoard(view, params, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform platform, SHARE_MEDIA variant) {
                // Status codes sent to shareCallback here and in shareToPlatform: 0 success, 1
                // failure or missing app, 2 cancelled, 4 a result on WEIXIN_FAVORITE. When the app
                // is missing, only code 1 with an install prompt naming the platform is sent, and
                // nothing is shared.
                if (PackageInfoUtils.isAppInstalled(getActivity(), PackageInfoUtils.getPlatformPackage(variant))) {
                    //进行分享操作
                    shareToPlatform(params, variant);
                } else {
                    //提示用户安装客户端
                    if (view != null) {
                        String dialogTitle = PackageInfoUtils.getPlatformName(variant);
                        view.shareCallback(variant, 1, "请先安装" + dialogTitle);
                    }
                }
                // startShare runs after the install check on every tap, whether or not a share was
                // actually started.
                if (view != null) {
                    view.startShare(platform, variant);
                }
            }
        });
    }

    public void showDialog(Dialog dialog) {
        shareModel.showDialog(dialog);
    }

    /**
     * 分享给平台，平台需要参数类型
     *
     * @param params   分享参数
     * @param variant  平台参数
     */
    public void shareToPlatform(UMShareParams params, SHARE_MEDIA variant) {
        // The loading dialog is optional; without setLoadingDialog, shares run with no progress
        // UI.
        if (loadingDialog != null) {
            showDialog(loadingDialog);
        }
        // Every callback dismisses the loading dialog first, so it closes on success, error and
        // cancel alike. The title comes from getShareTitle and the image is built from
        // params.getMedia().
        new ShareAction(getActivity()).setPlatform(variant).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                dismissLoading();
                if (view != null) {
                    // A result on WEIXIN_FAVORITE reports code 4 with no message instead of the
                    // success code 0.
                    if (share_media.name().equals("WEIXIN_FAVORITE")) {
                        view.shareCallback(share_media, 4, "");
                    } else {
                        view.shareCallback(share_media, 0, "分享成功啦");
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                dismissLoading();
                Log.d(tag, "onError: " + throwable.toString());
                if (view != null) {
                    view.shareCallback(share_media, 1, "分享失败啦");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                dismissLoading();
                if (view != null) {
                    view.shareCallback(share_media, 2, "");
                }
            }
        }).withText(params.getText()).withTitle(getShareTitle(params, variant)).withTargetUrl(params.getUrl()).withMedia(
                new UMImage(getActivity(), params.getMedia())
        ).share();
    }

    /**
     * 获取分享内容的标题
     */
    private String getShareTitle(UMShareParams params, SHARE_MEDIA variant) {
        // Picks the title per platform: SINA gets an empty title, WEIXIN_CIRCLE reuses the share
        // text as its title, and any other platform keeps params.getTitle().
        String content = params.getTitle();
        if (variant == SHARE_MEDIA.SINA) {
            //新浪微博使用该配置
            content = "";
        } else if (variant == SHARE_MEDIA.WEIXIN_CIRCLE) {
            //微信朋友圈使用该配置
            content = params.getText();
        }
        return content;
    }

    /**
     * 请求分享功能列表
     */
    public void requestShareType(ShareTypeRequest bean) {
        //请求结果返回结果之后，调用view的showShareFunction方法
        shareTypeModel.requestShareType(bean, new IShareTypeModel.IShareTypeModelCallback() {
            @Override
            public void onGetShareTypeSuccess(ShareTypeResponse shareTypeBeans) {
                if (view != null) {
                    view.showShareFunction(shareTypeBeans);
                }
            }

            @Override
            public void onGetShareTypeFailed(String msg) {
                // On failure the view still gets showShareFunction, with null, so it must handle a
                // missing list.
                Log.d(tag, "getShareTypeFailed: "+msg);
                if (view != null) {
                    view.showShareFunction(null);
                }
            }
        });
    }

    /**
     * 提交报告
     */
    public void submitReport(ShareReportRequest reportBean) {
        shareReportModel.submitReport(reportBean);
    }

    /**
     * 发送报告
     */
    public void fetchReport(ShareReportRequest reportBean) {
        shareReportModel.fetchReport(reportBean);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        shareModel.onActivityResult(view, requestCode, resultCode, data);

    }

    public boolean isReady() {
        return shareModel.isReady();
    }

    // The names the screens call for the members above.
    public void attachView(IShareFunctionView view) {
        // Each alias below only forwards to the member named in its body, so behavior changes
        // belong in the target member.
        setView(view);
    }

    public void release() {
        detachView();
    }

    public void setLoadingDialog(Dialog dialog) {
        // The callbacks read this field when they fire, so they dismiss whichever dialog is set at
        // that moment.
        this.loadingDialog = dialog;
    }

    public void openShareBoard(UMShareParams params) {
        share(params);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * reportShareStart, reportStart and requestShare all submit a report; reportShareResult,
     * reportResult and reportShare all fetch one.
     */
    public void reportShareStart(ShareReportRequest reportBean) {
        submitReport(reportBean);
    }

    public void reportStart(ShareReportRequest reportBean) {
        submitReport(reportBean);
    }

    public void requestShare(ShareReportRequest reportBean) {
        submitReport(reportBean);
    }

    public void reportShareResult(ShareReportRequest reportBean) {
        fetchReport(reportBean);
    }

    public void reportResult(ShareReportRequest reportBean) {
        fetchReport(reportBean);
    }

    public void reportShare(ShareReportRequest reportBean) {
        fetchReport(reportBean);
    }

    private Dialog loadingDialog;

    private void dismissLoading() {
        // Dismisses only a dialog that is still showing, so a callback arriving after the dialog
        // was closed does nothing here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
