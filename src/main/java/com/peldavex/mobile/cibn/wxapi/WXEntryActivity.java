/*
 * Receives callbacks from the WeChat SDK in one of two modes chosen by
 * WXEntryActivityUtil.getSkipType(). In login mode it reads the authorization response from the
 * intent extras, posts the auth code in a JSON envelope to the "login" API, and routes the outcome
 * to resultHandler as a cancel, success or failure message. On success it saves the user, may open
 * follow-up screens, broadcasts the login and closes. In any other mode it hands the intent to the
 * UMeng WeChat handler, which calls back onReq or onResp, and each of those forwards the event and
 * finishes the activity.
 */
package com.peldavex.mobile.cibn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.umeng.socialize.utils.Log;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.activity.LoginInActivity;
import com.peldavex.mobile.cibn.activity.ReminderEditNikeNameActivity;
import com.peldavex.mobile.cibn.activity.VoiceVipDialogActivity;
import com.peldavex.mobile.cibn.beans.LoginInUserInfo;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.share.WXEntryActivitySkipType;
import com.peldavex.mobile.cibn.share.WXEntryActivityUtil;
import com.peldavex.mobile.cibn.util.BindingMobileUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private final String TAG = WXEntryActivity.class.getSimpleName();

    // 返回码定义
    protected static final int CANCEL_RESULT = 0;
    /**
     * These values double as the Message.what codes that resultHandler switches on.
     */
    protected static final int SUCCESS_RESULT = 1;
    protected static final int FAILURE_RESULT = 2;


    /**
     * Set only outside login mode, so it is still null in login mode; onReq and onResp check for
     * that.
     */
    protected UMWXHandler wxHandler = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 登录跳转类型时处理微信登录
        if(WXEntryActivityUtil.getSkipType() == WXEntryActivitySkipType.LOGIN){
            // requestWindowFeature only takes effect before content is set, so it is called first
            // in this path.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            handleLoginIntent(getIntent());
        }else {
            Log.i("create wx callback activity");
            wxHandler = (UMWXHandler) UMShareAPI.get(getApplicationContext()).getHandler(SHARE_MEDIA.WEIXIN);
            Log.e("xxxx wxhandler=" + wxHandler);
            wxHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
            // handleIntent parses the intent and calls this activity's onReq or onResp.
            wxHandler.getWXApi().handleIntent(getIntent(), this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 登录跳转类型时处理微信登录
        if(WXEntryActivityUtil.getSkipType() == WXEntryActivitySkipType.LOGIN) {
            handleLoginIntent(intent);
        }else {
            Log.d(TAG, "### WXCallbackActivity   onNewIntent");
            // Replaces the stored intent so later getIntent calls see this one rather than the
            // launch intent.
            setIntent(intent);
            wxHandler = (UMWXHandler) UMShareAPI.get(getApplicationContext()).getHandler(SHARE_MEDIA.WEIXIN);
            wxHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
            wxHandler.getWXApi().handleIntent(intent, this);
        }
    }

    /**
     * 处理微信登录请求
     */
    private void handleLoginIntent(Intent intent) {
        // The response is built straight from the extras here, without going through handleIntent,
        // so only errCode and code decide the outcome.
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        // OK goes on to the server login, a user cancel maps to CANCEL_RESULT, and every other
        // code maps to FAILURE_RESULT.
        if(resp.errCode == BaseResp.ErrCode.ERR_OK){
            loginWithAuthCode(resp.code);
        }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
            resultHandler.sendEmptyMessage(CANCEL_RESULT);
        }else{
            resultHandler.sendEmptyMessage(FAILURE_RESULT);
        }
    }


    private void loginWithAuthCode(String authCode) {
        // Sent as 1 only when the app's launch type is "dx", otherwise 0, next to the auth code.
        int birthdayISValid = 0;

        if(Eyes3DApplication.launchType != null && Eyes3DApplication.launchType.equals("dx")){
            birthdayISValid = 1;
        }

        LoginInUserInfo loginInUserInfo=new LoginInUserInfo(authCode, birthdayISValid);
        String json=buildRequestJson(loginInUserInfo);
        APIHttpUtils.getInstance().postJsonDefault("login", json, new APIHttpCallback(){
            @Override
            public void onResult(String result, HttpException error, String message) {
                // An empty result string is treated as a failed login.
                if (result.equals("")){
                    Message msg=resultHandler.obtainMessage();
                    msg.what=FAILURE_RESULT;
                    resultHandler.sendMessage(msg);

                }else{
                    UserInfo ui=null;
                    ResponseInfoBase responseInfoBase=ResponseInfoBase.fromJson(result, UserInfo.class);
                    // Only error code 0 yields a UserInfo; the saved user id and ids come from the
                    // same response, and ui.userid is overwritten with the top-level user id. Any
                    // other code leaves ui null, which becomes FAILURE_RESULT below.
                    if (responseInfoBase.getErrorCode() == 0) {
                        SharePrefUtils.setUserId(ResponseInfoBase.fromJson(result, UserInfo.class).userId);
                        SharePrefUtils.saveRequestIds(ResponseInfoBase.fromJson(result, UserInfo.class));
                        ui= (UserInfo) ResponseInfoBase.fromJson(result, UserInfo.class).data;
                        ui.userid=""+responseInfoBase.getUserId();
                    }
                    Message msg=resultHandler.obtainMessage();
                    if(ui!=null){
                        msg.obj=ui;
                        msg.what=SUCCESS_RESULT;
                    }else{
                        msg.what=FAILURE_RESULT;
                    }
                    // The result goes through resultHandler so the UI work runs on the thread that
                    // created it, whichever thread this callback runs on.
                    resultHandler.sendMessage(msg);
                }
            }
        });
    }

    final void  openLoginActivity(){
        // Opened after both a cancel and a failure, so the user is sent back to the login screen.
        IntentUtils.openActivity(this, LoginInActivity.class, true);
    }

    /**
     * Wraps any payload in the common request envelope: a fresh sequence id, device and client
     * details, and the stored session, user and terminal ids. It assumes getRequestIds returns at
     * least three entries, read in that order.
     */
    private <T> String buildRequestJson(T loginInUserInfo) {
        String result = "";
        Gson gson=new Gson();
        RequestInfoBase<T> requestInfo=new RequestInfoBase<T>();
        // nextSeqId is called on each build, so every request gets its own sequence id.
        requestInfo.setSeqId(SharePrefUtils.nextSeqId());
        requestInfo.setTermNo(PhoneInfoUtils.getTermNo(this));
        requestInfo.setImsi(PhoneInfoUtils.getImsi(this));
        requestInfo.setCliver(PackageInfoUtils.getVersionName(this));
        String[] optionalInfo = SharePrefUtils.getRequestIds();
        requestInfo.setSessionId(optionalInfo[0]);
        requestInfo.setUserId(optionalInfo[1]);
        requestInfo.setTermId(optionalInfo[2]);
        requestInfo.setData(loginInUserInfo);

        result=gson.toJson(requestInfo);

        return result;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // In login mode the result has already been handled from the intent extras, so this only
        // logs.
        if(WXEntryActivityUtil.getSkipType() == WXEntryActivitySkipType.LOGIN) {
            String openid = baseReq.openId;
            android.util.Log.d(TAG, "openid = " + openid);
        }else {
            if (wxHandler != null) {
                wxHandler.getWXEventHandler().onReq(baseReq);
            }
            // Finishes whether or not a handler was present to forward to.
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if(WXEntryActivityUtil.getSkipType() == WXEntryActivitySkipType.LOGIN) {
            String openid = resp.openId;
            android.util.Log.d(TAG, "openid = " + openid + resp.errCode + resp.errStr);
        }else {
            // 回调处理中的异常被忽略
            if (wxHandler != null && resp != null) {
                try {
                    wxHandler.getWXEventHandler().onResp(resp);
                } catch (Exception e) {
                }
            }
            // The activity closes even if forwarding threw.
            finish();
        }
    }

    /**
     * Created with the activity, so messages from the HTTP callback are handled on the main
     * thread.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CANCEL_RESULT:
                    ToastUtils.showShortToastInThread("微信登录取消");
                    openLoginActivity();
                    break;
                case SUCCESS_RESULT:
                    UserInfo ui = (UserInfo) msg.obj;
                    // On success up to three screens may be opened in order: the VIP dialog when
                    // freeVip is set, mobile binding when no mobile is stored, and the nickname
                    // reminder when isduplicatename is 1.
                    if(ui.freeVip){
                        IntentUtils.openActivity(WXEntryActivity.this,VoiceVipDialogActivity.class,"user_info_end_date","",false);
                    }
                    if(ui.mobile==null||ui.mobile.equals("")){
                        BindingMobileUtils.startBindingMobile(WXEntryActivity.this);
                    }
                    if(ui.isduplicatename==1) {
                        IntentUtils.openActivity(WXEntryActivity.this, ReminderEditNikeNameActivity.class);
                    }
                    Gson gson = new Gson();
                    // The whole UserInfo is stored as JSON before the login broadcast goes out.
                    SharePrefUtils.setUserInfo(gson.toJson(ui));
                    Intent loginIn = new Intent("android.intent.action.login.in");
                    Bundle extras=new Bundle();
                    extras.putSerializable("data", ui);
                    loginIn.putExtra("data", ui);
                    // setPackage limits the login broadcast to this app; a second, local broadcast
                    // tells the VIP page to refresh.
                    loginIn.setPackage(getPackageName());
                    sendBroadcast(loginIn);
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(new Intent("com.peldavex.mobile.cibn.vippage"));
                    // The activity finishes before the optional toast, which shows only for the
                    // "dx" launch type with a non-empty desc.
                    WXEntryActivity.this.finish();
                    if(Eyes3DApplication.launchType != null && Eyes3DApplication.launchType.equals("dx") && ui.desc != null && ui.desc.length() > 0){
                        ToastUtils.showShortToastInThread(ui.desc);
                    }
                    break;
                case FAILURE_RESULT:
                    // Any failure, whether empty response, non-zero error code or failed
                    // authorization, ends here.
                    ToastUtils.showShortToastInThread("微信登录失败");
                    openLoginActivity();
                    break;
                default:
                    break;
            }
        }

    };
}
