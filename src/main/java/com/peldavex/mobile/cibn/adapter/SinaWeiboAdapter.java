/*
 * Drives Weibo single sign-on login through one shared instance that holds the context, the SSO
 * handler and the current access token. init must run first with an Activity, then authorize
 * starts SSO with this instance as listener, and the host Activity must pass its results to
 * onActivityResult. A valid token is saved and used to fetch the Weibo profile, which is posted to
 * the app's login endpoint. The HTTP callback then posts a message to the handler, and the handler
 * either stores the user and moves on or shows a toast and returns to the login page.
 */
package com.peldavex.mobile.cibn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.activity.LoginInActivity;
import com.peldavex.mobile.cibn.activity.ReminderEditNikeNameActivity;
import com.peldavex.mobile.cibn.activity.VoiceVipDialogActivity;
import com.peldavex.mobile.cibn.adapter.openapi.AccessTokenKeeper;
import com.peldavex.mobile.cibn.adapter.openapi.User;
import com.peldavex.mobile.cibn.adapter.openapi.UsersAPI;
import com.peldavex.mobile.cibn.beans.LoginInUserInfo;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.BindingMobileUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

public class SinaWeiboAdapter implements WeiboAuthListener, RequestListener {
    /**
     * Created lazily by getInstance; every SDK callback is routed to this one object.
     */
    private static SinaWeiboAdapter instance;
    /**
     * Passed to AuthInfo and reused as the key for the profile request in onComplete(Bundle).
     */
    private String appKey = "YOUR_WEIBO_APP_KEY";
    private String redirectUrl = "http://www.redirect.example";
    /**
     * Comma-separated permissions requested during authorization.
     */
    private String scope = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";
    private SsoHandler ssoHandler;
    private AuthInfo authInfo;
    private Oauth2AccessToken accessToken;
    /**
     * Set by init and cast to Activity in several places, so it must be an Activity or those casts
     * throw ClassCastException.
     */
    Context context;

    /**
     * Values of Message.what that the handler switches on.
     */
    protected static final int MSG_CANCEL = 0;
    protected static final int MSG_SUCCESS = 1;
    protected static final int MSG_FAILURE = 2;
    /**
     * Created in the constructor with the no-arg Handler, so it is bound to the looper of the
     * thread that first calls getInstance. The login HTTP callback posts results here, so UI work
     * and page changes run on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    UserInfo userInfo = (UserInfo) msg.obj;
                    // A user with free VIP first gets the VIP dialog, with an empty end-date
                    // extra.
                    if (userInfo.freeVip) {
                        IntentUtils.startActivity(context, VoiceVipDialogActivity.class,
                                "user_info_end_date", "");
                    }
                    // The full user object is stored as JSON in shared preferences before any
                    // broadcast, so receivers can read it.
                    SharePrefUtils.setUserInfo(new Gson().toJson(userInfo));

                    // 登录成功广播
                    Intent intent = new Intent("android.intent.action.login.in");
                    // Limiting the broadcast to this app's package keeps it from reaching other
                    // apps.
                    intent.setPackage(context.getPackageName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", userInfo);
                    intent.putExtra("data", userInfo);
                    // The global broadcast carries the user under the "data" extra, and the local
                    // one that follows carries no data.
                    context.sendBroadcast(intent);
                    // 发送vip页面广播
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.peldavex.mobile.cibn.vippage"));
                    // 关闭登录页面
                    ((Activity) context).finish();
                    // 没有手机号的用户打开绑定页
                    if (userInfo.mobile == null || userInfo.mobile.equals("")) {
                        // A null or empty mobile number opens the phone binding page after the
                        // login page has been finished.
                        BindingMobileUtils.openBindingPage(context);
                    }
                    // A flag value of 1 opens the nickname editing page.
                    if (userInfo.isduplicatename == 1) {
                        IntentUtils.startActivity(context, ReminderEditNikeNameActivity.class);
                    }
                    // Only for launch type "dx" with a non-empty desc is that text shown as a
                    // toast.
                    if (Eyes3DApplication.launchType != null
                            && Eyes3DApplication.launchType.equals("dx") && (userInfo.desc != null && userInfo.desc.length() > 0)) {
                        ToastUtils.showShortToastInThread(userInfo.desc);
                    }
                    break;
                case MSG_FAILURE:
                    ToastUtils.showShortToastInThread("微博登录失败");
                    // Failure and cancel share the same recovery: toast, finish the current page,
                    // reopen the login page.
                    finishAndGoLogin();
                    break;
                case MSG_CANCEL:
                    ToastUtils.showShortToastInThread("微博登录取消");
                    finishAndGoLogin();
                    break;
            }
        }

    };

    private SinaWeiboAdapter() {
    }

    /**
     * Double-checked locking: the synchronized block is entered only while no instance exists yet.
     */
    public static SinaWeiboAdapter getInstance() {
        if (instance == null) {
            synchronized (SinaWeiboAdapter.class) {
                if (instance == null) {
                    instance = new SinaWeiboAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化微博授权信息并读取已保存的 access token
     */
    public void init(Context context) {
        this.context = context;
        authInfo = new AuthInfo(context, appKey, redirectUrl, scope);
        // SsoHandler needs an Activity, so the context is cast here.
        ssoHandler = new SsoHandler((Activity) context, authInfo);
        // Starts with any token already saved; onComplete(Bundle) replaces it after a new
        // authorization.
        accessToken = AccessTokenKeeper.readAccessToken(context);
    }

    /**
     * 发起微博 SSO 授权
     */
    public void authorize() {
        // Throws NullPointerException if init has not run, because ssoHandler is still null.
        ssoHandler.authorize(instance);
    }

    /**
     * 需在 Activity#onActivityResult 中调用，将结果交给 SsoHandler#authorizeCallBack
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check lets this be called safely even if init never ran.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 授权完成：解析 access token，有效则保存并请求用户信息
     */
    @Override
    public void onComplete(Bundle bundle) {
        accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        // Only a valid session is saved and used. The uid string must parse as a long, or
        // parseLong throws NumberFormatException before the profile request is sent.
        if (accessToken.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken((Activity) context, accessToken);
            new UsersAPI(context, appKey, accessToken).show(Long.parseLong(accessToken.getUid()), this);
        } else {
            // An invalid token only shows a toast and logs; no page is finished or opened.
            Toast.makeText((Activity) context, "微博登录失败", Toast.LENGTH_SHORT).show();
            System.err.println("微博登录失败:TokenIsUnSessionValid");
        }
    }


    /**
     * 授权取消
     */
    @Override
    public void onCancel() {
        ToastUtils.showShortToastInThread("微博登录取消");
        finishAndGoLogin();
    }

    /**
     * 授权异常
     */
    @Override
    public void onWeiboException(WeiboException exception) {
        ToastUtils.showShortToastInThread("微博授权失败");
        finishAndGoLogin();
        System.err.println(exception);
    }


    /**
     * 用户信息请求返回
     */
    @Override
    public void onComplete(String response) {
        // An empty or null profile response goes straight back to the login page with no toast.
        if (!TextUtils.isEmpty(response)) {
            User userBean = User.getUserData(response);
            loginWithUser(userBean);
        } else {
            finishAndGoLogin();
        }
    }

    /**
     * 使用微博用户信息登录
     */
    private void loginWithUser(User userBean) {
        int gender = 0;
        // Maps Weibo gender "m" to 1 and "f" to 2; any other value stays 0.
        if (userBean.gender.equals("m")) {
            gender = 1;
        } else if (userBean.gender.equals("f")) {
            gender = 2;
        }
        int freeFlow = 0;
        // freeFlow is 1 only when the app was launched with type "dx".
        if (Eyes3DApplication.launchType != null && Eyes3DApplication.launchType.equals("dx")) {
            freeFlow = 1;
        }
        // Fills the login payload with "weibo" and 2, plus the Weibo screen name, HD avatar, user
        // id, gender code and freeFlow.
        LoginInUserInfo loginInUserInfo = new LoginInUserInfo("", 2, "", "weibo",
                userBean.screen_name, userBean.avatar_hd, userBean.id,
                "", gender, freeFlow);
        String requestJson = buildRequestJson(loginInUserInfo);

        // Posts to the "login" endpoint; the callback runs outside this method and reports back
        // only through handler messages.
        APIHttpUtils.getInstance().postJsonDefault("login", requestJson, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                UserInfo user = null;
                // An empty result is treated as a failed login.
                if (result.equals("")) {
                    Message msg1 = handler.obtainMessage();
                    msg1.what = MSG_FAILURE;
                    handler.sendMessage(msg1);
                } else {
                    ResponseInfoBase responseInfoBase = ResponseInfoBase.fromJson(result, UserInfo.class);
                    // Only error code 0 counts as success. The user id and the whole response are
                    // then saved, and userid is set from the response, e.g. 123 becomes "123".
                    if (responseInfoBase.getErrorCode() == 0) {
                        SharePrefUtils.saveUserId(ResponseInfoBase.fromJson(result, UserInfo.class).userId);
                        SharePrefUtils.saveLoginResponse(ResponseInfoBase.fromJson(result, UserInfo.class));
                        user = (UserInfo) responseInfoBase.data;
                        user.userid = responseInfoBase.getUserId() + "";
                    }
                    Message msg1 = handler.obtainMessage();
                    // If the error code was not 0, user is still null and the handler gets
                    // MSG_FAILURE.
                    if (user != null) {
                        msg1.obj = user;
                        msg1.what = MSG_SUCCESS;
                    } else {
                        msg1.what = MSG_FAILURE;
                    }
                    handler.sendMessage(msg1);
                }
            }
        });
    }


    /**
     * 构建请求 JSON
     */
    private <T> String buildRequestJson(T data) {
        // Wraps any payload in the common request envelope: next sequence id, terminal number,
        // IMSI, client version name, and the stored ids.
        Gson gson = new Gson();
        RequestInfoBase<T> requestInfoBase = new RequestInfoBase<T>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(context));
        requestInfoBase.setImsi(PhoneInfoUtils.getImsi(context));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(context));
        // The stored ids are read by position: index 0 is the session id, 1 the user id, 2 the
        // terminal id, so the array needs at least three entries.
        String[] result = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(result[0]);
        requestInfoBase.setUserId(result[1]);
        requestInfoBase.setTermId(result[2]);
        requestInfoBase.setData(data);
        String requestJson = gson.toJson(requestInfoBase);
        return requestJson;
    }

    /**
     * 登录出错时关闭当前页面并打开登录页
     */
    final void finishAndGoLogin() {
        ((Activity) context).finish();
        // Used by the cancel, SDK exception and empty-profile paths, and by the handler's failure
        // and cancel messages.
        IntentUtils.startActivity(context, LoginInActivity.class);
    }
}
