/*
 * Runs a two-step phone flow, for both registration and password reset, on one screen. In the
 * first step the user enters a phone number, requests a code (which starts a one-second
 * countdown), types the code and taps Next, and the server checks the code. On success the same
 * input field is reused for the password. Done then either registers (requestType "1") or sets the
 * password and logs in (requestType "4"). Network callbacks hand their results to `handler`
 * through messages, and the Next button's label marks the current step for `onClick`, back
 * handling and the top bar. The fields `phoneNumber`, `verifyCode`, `codeSent` and
 * `countdownSeconds` carry state between steps, and `title` must be set from the intent before
 * `initViews` reads it.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalredor.route.Route;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.Bean;
import com.peldavex.mobile.cibn.beans.LoginInUserInfo;
import com.peldavex.mobile.cibn.beans.RegisterCheckVerifyCodeInfo;
import com.peldavex.mobile.cibn.beans.RegisterGetVerifyCodeInfo;
import com.peldavex.mobile.cibn.beans.RegisterInfo;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.SetPasswordBean;
import com.peldavex.mobile.cibn.beans.response.RegisterGetVerifyCodeBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.EditTextUtils;
import com.peldavex.mobile.cibn.util.Encrypter;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.util.Validator;

import java.util.Stack;

/**
 * 注册与重置密码界面：先校验手机号验证码，再设置密码，成功后登录
 */

public class RegisterUserActivity extends ButterKnifeActivity implements TextWatcher, View.OnClickListener {

    private static final String TAG = "RegisterUserActivity";
    /**
     * 输入框 不处理消息状态
     */
    protected final static int MSG_IDLE = 0x00;
    /**
     * 输入框 验证码校验成功
     */
    protected final static int MSG_CODE_VERIFIED = 0x01;
    /**
     * 输入框 验证码校验失败
     */
    protected final static int MSG_CODE_ERROR = 0x02;
    /**
     * 输入框 登录成功
     */
    protected final static int MSG_LOGIN_SUCCESS = 0x03;
    /**
     * 输入框 触发栈弹操作
     */
    protected final static int MSG_POP_STACK = 0x04;
    /**
     * 输入框
     */
    private EditText inputEdit;
    /**
     * 获取验证码按钮
     */
    RelativeLayout nextLayout;
    /**
     * 验证码
     */
    EditText codeEdit;
    /**
     * 下一步
     */
    private TextView nextButton;
    /**
     * 验证码
     */
    TextView getCodeText;
    /**
     * 获取验证码
     */
    private RelativeLayout getCodeLayout;
    /**
     * 清除图标
     */
    private ImageView clearIcon;
    /**
     * 提示语
     */
    private TextView tipText;
    /**
     * 可见性状态
     */
    private ImageView eyeIcon;
    /**
     * 可见性开关
     */
    private RelativeLayout eyeLayout;

    /**
     * 软件授权信息
     */
    private RelativeLayout permissionLayout;
    /**
     * 验证码发送后的状态 用于二次判断
     */
    boolean codeSent = false;
    /**
     * 手机号
     */
    private String phoneNumber = "";
    /**
     * 验证码
     */
    String verifyCode = "";
    /**
     * 倒计时 秒数
     */
    int countdownSeconds = 59;
    /**
     * 上次发送时间
     */
    private long lastSendTime = 0;
    /**
     * 标题
     */
    private String title = "";
    /**
     * 请求类型
     */
    private String requestType = "";
    /**
     * 上一个页面传入的用户手机号
     */
    private String lastUsername = "";

    /**
     * Applies results that the check-code and register callbacks post as messages, so view and
     * screen changes happen on the thread whose looper this `Handler` was created with, the thread
     * that builds the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_VERIFIED:
                    // Keeps the code that passed the server check; `register` and `setPassword`
                    // later send it with the password.
                    verifyCode = codeEdit.getText().toString();
                    switchToPasswordStep();
                    break;
                case MSG_CODE_ERROR:
                    Toast.makeText(RegisterUserActivity.this, "验证码输入错误", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_LOGIN_SUCCESS:
                    // Login success closes the login screen, stores the user as JSON, finishes
                    // this screen and broadcasts "android.intent.action.login.in" with the user
                    // under extra "data".
                    LoginInActivity.instance.finish();
                    UserInfo info = (UserInfo) msg.obj;
                    SharePrefUtils.setUserInfo(new Gson().toJson(info));
                    finish();
                    Intent userInfoReceiver = new Intent("android.intent.action.login.in");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", info);
                    userInfoReceiver.putExtra("data", info);
                    sendBroadcast(userInfoReceiver);
                    break;
                case MSG_POP_STACK:
                    // Removes the "registerUserInfo" marker pushed by `onClick`, so a failed
                    // register can be tried again.
                    pendingStack.pop();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Runs `countdownTask` once a second while a code countdown is active.
     */
    Handler timerHandler = new Handler();
    /**
     * Blocks duplicate register requests. A new request starts only when the stack is empty or its
     * top is an empty string.
     */
    Stack<String> pendingStack = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `initViews` must run first because `initPhoneField` writes into `inputEdit`.
        initViews();
        initPhoneField();
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.bh;
    }

    @Override
    public String topBarTitleContent() {
        return title;
    }

    @Override
    protected void getIntentData() {
        // Resets the code flag, then reads the extras. `initViews` and `initPhoneField` call
        // `equals` on `title` and `lastUsername`.
        codeSent = false;
        title = getIntent().getStringExtra("act_title");
        requestType = getIntent().getStringExtra("act_request_type");
        lastUsername = getIntent().getStringExtra("act_last_username");
    }

    @Override
    public void onTopBarLeftClick() {
        // A label starting with "完" exists only in the password step, so the top bar's back
        // returns to the phone step instead of leaving.
        if (nextButton.getText().toString().startsWith("完")) {
            resetToPhoneStep();
        } else {
            super.onTopBarLeftClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued countdown tick so the runnable does not touch views after the screen is
        // destroyed.
        cancelCountdown(countdownTask);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        nextLayout = (RelativeLayout) findViewById(R.id.By);
        inputEdit = (EditText) findViewById(R.id.fI);
        codeEdit = (EditText) findViewById(R.id.fH);
        nextButton = (TextView) findViewById(R.id.LP);
        getCodeText = (TextView) findViewById(R.id.LO);
        tipText = (TextView) findViewById(R.id.LN);
        eyeIcon = (ImageView) findViewById(R.id.nR);
        getCodeLayout = (RelativeLayout) findViewById(R.id.Bx);
        clearIcon = (ImageView) findViewById(R.id.nQ);
        eyeLayout = (RelativeLayout) findViewById(R.id.Bv);
        permissionLayout = (RelativeLayout) findViewById(R.id.Bz);
        // The software-permission link is shown only when the title is the registration title.
        if (!title.equals("注册")) {
            permissionLayout.setVisibility(View.INVISIBLE);
        }
        // end of setting references
        inputEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        nextLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        eyeLayout.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);
    }

    /**
     * 初始化化 手机号
     */
    private void initPhoneField() {
        // A number passed by the previous screen wins; otherwise the last login number saved in
        // preferences is prefilled, if there is one.
        if (lastUsername.equals("")) {
            String phoneNum = SharePrefUtils.getLastLoginNum();
            if (!phoneNum.equals("")) {
                inputEdit.setText(phoneNum);
                EditTextUtils.moveCursorToEnd(inputEdit);
            }
        } else {
            inputEdit.setText(lastUsername);
            EditTextUtils.moveCursorToEnd(inputEdit);
        }
    }

    /**
     * 明文 切换逻辑
     */
    private void togglePasswordVisibility() {
        // Switches between the two input-type values used on this screen. 0x81 is the state that
        // `switchToPasswordStep` sets together with eye icon `lx`.
        if (inputEdit.getInputType() == 0x81) {
            inputEdit.setInputType(0x91);
            eyeIcon.setImageResource(R.drawable.ly);
        } else {
            inputEdit.setInputType(0x81);
            eyeIcon.setImageResource(R.drawable.lx);
        }
    }

    /**
     * 重置到手机号输入部分
     */
    private void resetToPhoneStep() {
        // Puts back the number captured by `startCountdown` and returns the field to an
        // 11-character phone entry.
        inputEdit.setText(phoneNumber);
        inputEdit.setHint("请输入手机号码");
        inputEdit.setInputType(0x91);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(11);
        inputEdit.setFilters(filters);
        EditTextUtils.moveCursorToEnd(inputEdit);
        codeEdit.setText("");
        tipText.setVisibility(View.VISIBLE);
        eyeIcon.setVisibility(View.GONE);
        nextLayout.setVisibility(View.VISIBLE);
        getCodeLayout.setVisibility(View.VISIBLE);
        clearIcon.setVisibility(View.VISIBLE);
        nextButton.setText("下 一 步");
        // `codeSent` is cleared, but `verifyCode` still holds the previously accepted code, so
        // Next can again go on to `checkVerifyCode`.
        phoneNumber = inputEdit.getText().toString();
        codeSent = false;
        // Restores the get-code button. A running `countdownTask` no longer rewrites the label
        // because `codeSent` is now false.
        nextLayout.setBackgroundResource(R.drawable.ea);
        getCodeText.setTextColor(Color.parseColor("#F06000"));
        getCodeText.setText("获取验证码");
        if (title.equals("注册")) {
            permissionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 密码输入阶段
     */
    final void switchToPasswordStep() {
        // The phone field becomes a password field with a 31-character filter, while
        // `afterTextChanged` trims anything past 30 characters with a toast.
        inputEdit.setText("");
        inputEdit.setHint(getResources().getString(R.string.fw));
        inputEdit.setInputType(0x81);
        InputFilter[] filters2 = new InputFilter[1];
        filters2[0] = new InputFilter.LengthFilter(31);
        inputEdit.setFilters(filters2);
        eyeIcon.setImageResource(R.drawable.lx);
        // Hides the get-code and number controls, leaving the password field, the eye toggle and
        // Done.
        nextLayout.setVisibility(View.INVISIBLE);
        tipText.setVisibility(View.GONE);
        eyeIcon.setVisibility(View.VISIBLE);
        getCodeLayout.setVisibility(View.INVISIBLE);
        clearIcon.setVisibility(View.INVISIBLE);
        // The "完 成" label is the password-step marker read by `onClick`, `onTopBarLeftClick` and
        // `onKeyDown`.
        nextButton.setText("完 成");
        permissionLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 发送请求去拿验证码
     */
    private void requestVerifyCode() {
        // Sends the request type and the number as currently typed in the field.
        RegisterGetVerifyCodeInfo info = new RegisterGetVerifyCodeInfo(requestType, inputEdit.getText().toString());
        String request = buildRequest(info);
        APIHttpUtils.getInstance().postJsonDefault("getVerifyCode", request, new APIHttpCallback() {
            @Override
            public void onResult(String json, HttpException t, String strMsg) {
                // An empty response is treated as a failure.
                if (json.equals("")) {
                    Toast.makeText(RegisterUserActivity.this, "服务忙", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    ResponseInfoBase responseInfoBase = ResponseInfoBase.fromJson(json, RegisterGetVerifyCodeBean.class);
                    // Status 1 means a code was sent: `codeSent` allows Next, and `startCountdown`
                    // records the number and time used by the resend guard.
                    if (responseInfoBase.status == 1) {
                        codeSent = true;
                        startCountdown();
                    } else {
                        ToastUtils.showShortToastInThread(responseInfoBase.errorDesc);
                    }
                }
            }
        });
    }

    /**
     * 发送请求去验验证码
     */
    private void checkVerifyCode() {
        // Sends the typed number and code, and posts the verdict to `handler` rather than changing
        // views here.
        RegisterCheckVerifyCodeInfo info = new RegisterCheckVerifyCodeInfo(requestType, inputEdit.getText().toString(), codeEdit.getText().toString());
        String request = buildRequest(info);
        APIHttpUtils.getInstance().postJsonDefault("checkVerifyCode", request, new APIHttpCallback() {
            @Override
            public void onResult(String json, HttpException t, String strMsg) {
                // Both an empty response and a status other than 1 end up as `MSG_CODE_ERROR`.
                if (json.equals("")) {
                    android.os.Message message = handler.obtainMessage();
                    message.what = MSG_CODE_ERROR;
                    handler.sendMessage(message);
                } else {
                    Gson gson = new Gson();
                    ResponseInfoBase responseInfoBase = gson.fromJson(json,
                            ResponseInfoBase.class);
                    android.os.Message message = handler.obtainMessage();
                    if (responseInfoBase.status == 1) {
                        message.what = MSG_CODE_VERIFIED;
                    } else {
                        message.what = MSG_CODE_ERROR;
                    }
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 发送请求去注册
     */
    private void register() {
        // The value is 1 only when `launchType` equals "dx"; a null `launchType` gives 0.
        int isFromSms = (Eyes3DApplication.launchType != null) && Eyes3DApplication.launchType.equals("dx") ? 1 : 0;
        // The password is sent as an MD5 hex string. `requestType` is parsed as an int, and
        // `onClick` only reaches this method with "1".
        RegisterInfo info = new RegisterInfo(phoneNumber, Encrypter.md5Hex(inputEdit.getText().toString()), Integer.parseInt(requestType), verifyCode, isFromSms);
        // Register and login use the envelope that also carries the IMSI.
        String request = buildRequestWithImsi(info);
        APIHttpUtils.getInstance().postJsonDefault("register", request, new APIHttpCallback() {
            @Override
            public void onResult(String json, HttpException t, String strMsg) {
                // With no response the duplicate-request marker is popped, so Done works again.
                if (json.equals("")) {
                    android.os.Message message = handler.obtainMessage();
                    message.what = MSG_POP_STACK;
                    handler.sendMessage(message);
                } else {
                    Gson gson = new Gson();
                    ResponseInfoBase responseInfoBase = gson.fromJson(json, ResponseInfoBase.class);
                    // The JSON is parsed twice: raw, for the user id in the envelope, and typed,
                    // for the `UserInfo` payload.
                    ResponseInfoBase<UserInfo> loginUserInfoResponseInfoBase = ResponseInfoBase.fromJson(json, UserInfo.class);
                    UserInfo loginUserInfo = loginUserInfoResponseInfoBase.data;
                    if (loginUserInfo != null) {
                        // The user id from the envelope is copied into the user object that is
                        // later stored.
                        loginUserInfo.userid = String.valueOf(responseInfoBase.getUserId());
                        Log.d(TAG, "onResult: " + loginUserInfo.toString() + loginUserInfo.freeVip);
                        // A `freeVip` flag opens the voice-VIP dialog activity before the success
                        // message finishes this screen.
                        if (loginUserInfo.freeVip) {
                            // 弹出语音vip提示
                            IntentUtils.startActivityWithExtra(RegisterUserActivity.this, VoiceVipDialogActivity.class, "user_info_end_date", "", false);
                        }
                    }
                    android.os.Message message = handler.obtainMessage();
                    if (loginUserInfo != null) {
                        // On success the user id, request ids, last login number and login type go
                        // to preferences, and the handler then stores the user and broadcasts it.
                        ResponseInfoBase<UserInfo> userInfoResponseInfoBase = ResponseInfoBase.fromJson(json, UserInfo.class);
                        int userId = userInfoResponseInfoBase.userId;
                        SharePrefUtils.setUserId(userId);
                        ResponseInfoBase<UserInfo> loginInBean = ResponseInfoBase.fromJson(json, UserInfo.class);
                        SharePrefUtils.saveRequestIds(loginInBean);
                        SharePrefUtils.setLastLoginNum(loginUserInfo.mobile);
                        SharePrefUtils.setLoginType(loginUserInfo.loginType);
                        message.obj = loginUserInfo;
                        message.what = MSG_LOGIN_SUCCESS;
                    } else {
                        // A response without user data also pops the marker so the user can retry.
                        message.what = MSG_POP_STACK;
                    }
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 发送请求去设置密码
     */
    private void setPassword() {
        // Sends the number, an empty second field, the MD5 of the new password and the accepted
        // code.
        SetPasswordBean info = new SetPasswordBean(phoneNumber, "", Encrypter.md5Hex(inputEdit.getText().toString()), verifyCode);
        String request = buildRequest(info);
        APIHttpUtils.getInstance().postJsonDefault("user/setPassword", request, new APIHttpCallback() {
            @Override
            public void onResult(String json, HttpException t, String strMsg) {
                if (json.equals("")) {
                    Toast.makeText(RegisterUserActivity.this, "重置密码失败", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    ResponseInfoBase<Bean> responseInfoBase = ResponseInfoBase.fromJson(json, Bean.class);
                    // After a successful reset, `login` reads the same field, which still holds
                    // the new password, to sign in.
                    if (responseInfoBase.status == 1) {
                        Toast.makeText(RegisterUserActivity.this, "重置密码成功", Toast.LENGTH_SHORT)
                                .show();
                        // start a login request with the new user
                        login();
                    } else {
                        Toast.makeText(RegisterUserActivity.this, "重置密码失败" + ResponseInfoBase.fromJson(json, Bean.class).errorDesc, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
    }

    /**
     * 标准登录
     */
    final void login() {
        // Same rule as in `register`: 1 only for launch type "dx".
        int isFromSms = (Eyes3DApplication.launchType != null) && Eyes3DApplication.launchType.equals("dx") ? 1 : 0;
        LoginInUserInfo info = new LoginInUserInfo(phoneNumber,Encrypter.md5Hex(inputEdit.getText().toString()),isFromSms);
        String request = buildRequestWithImsi(info);
        APIHttpUtils.getInstance().postJsonDefault("login", request, new APIHttpCallback() {
            @Override
            public void onResult(String json, HttpException t, String strMsg) {
                if (json.equals("")) {
                    finish();
                    Toast.makeText(RegisterUserActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    ResponseInfoBase responseInfoBase= gson.fromJson(json,ResponseInfoBase.class);
                    ResponseInfoBase<UserInfo> listResponse = ResponseInfoBase.fromJson(json, UserInfo.class);
                    UserInfo user = listResponse.data;
                    // Success needs both user data and a non-zero status. The user is then stored
                    // and broadcast, and this screen and the login screen are both closed.
                    if (user != null && responseInfoBase.status != 0) {
                        SharePrefUtils.setUserId(responseInfoBase.userId);
                        user.userid = String.valueOf(responseInfoBase.userId);
                        SharePrefUtils.setUserInfo(gson.toJson(user));
                        SharePrefUtils.saveRequestIds(responseInfoBase);
                        Intent userInfoReceiver = new Intent("android.intent.action.login.in");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", user);
                        userInfoReceiver.putExtra("data", user);
                        sendBroadcast(userInfoReceiver);
                        finish();
                        // 退出登录页
                        LoginInActivity.instance.finish();
                    } else {
                        // A failed login shows the server's message and still finishes this
                        // screen, as does an empty response.
                        Toast.makeText(RegisterUserActivity.this, responseInfoBase.errorDesc, Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Wraps a payload in the common request envelope. It takes the next sequence id, the terminal
     * number and app version, and session, user and terminal ids from indexes 0, 1 and 2 of the
     * stored request ids, then serializes everything with Gson.
     */
    private <T> String buildRequest(T t) {
        Gson gson = new Gson();
        RequestInfoBase<Object> requestInfoBase = new RequestInfoBase<Object>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(this));
        String reqIds[] = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(reqIds[0]);
        requestInfoBase.setUserId(reqIds[1]);
        requestInfoBase.setTermId(reqIds[2]);
        requestInfoBase.setData(t);
        return gson.toJson(requestInfoBase);
    }

    /**
     * Same envelope as `buildRequest` plus the IMSI.
     */
    private <T> String  buildRequestWithImsi(T t) {
        Gson gson = new Gson();
        RequestInfoBase<Object> requestInfoBase = new RequestInfoBase<Object>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
        //仅在注册与登录接口使用
        requestInfoBase.setImsi(PhoneInfoUtils.getImsi(this));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(this));
        String reqIds[] = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(reqIds[0]);
        requestInfoBase.setUserId(reqIds[1]);
        requestInfoBase.setTermId(reqIds[2]);
        requestInfoBase.setData(t);
        return gson.toJson(requestInfoBase);
    }

    /**
     * 开始获取验证码的倒计时
     */
    final void startCountdown() {
        // This captured number is the one `register`, `setPassword` and `login` send, even if the
        // field is edited later.
        phoneNumber = inputEdit.getText().toString();
        nextLayout.setBackgroundResource(R.drawable.fR);
        getCodeText.setTextColor(getResources().getColor(R.color.X));
        getCodeText.setText(countdownSeconds + "秒后重新发送");
        // First tick in one second. `countdownSeconds` starts at 59, so the label runs 59, 58, …,
        // 1 and resets on the 59th tick.
        timerHandler.postDelayed(countdownTask, 1000);
        // Read by `onClick` to refuse a resend for the same number within 60 000 ms.
        lastSendTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Bv:
                togglePasswordVisibility();
                // Keeps the cursor at the end after the input type changes.
                EditTextUtils.moveCursorToEnd(inputEdit);
                break;
            case R.id.By:
                // The trimmed text must be non-empty and accepted by `Validator.isMobileNumber`
                // before a code is requested.
                if (!inputEdit.getText().toString().trim().equals("")
                        && Validator.isMobileNumber(inputEdit.getText().toString().trim())) {
                    // Example: a code sent at time t and a tap at t+30 s with the same number
                    // shows the wait toast; a different number, or a tap after 60 s, goes ahead.
                    if (!phoneNumber.equals("")
                            && phoneNumber.equals(inputEdit.getText().toString())
                            && System.currentTimeMillis() - lastSendTime < 60000) {
                        Toast.makeText(this, "请求已发送，请耐心等待", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Stops any running countdown and resets it to 59 before the new request.
                    cancelCountdown(countdownTask);
                    getCodeText.setText("获取验证码");
                    getCodeText.setTextColor(getResources().getColor(R.color.Y));
                    nextLayout.setBackgroundResource(R.drawable.ea);
                    requestVerifyCode();
                } else {
                    Toast.makeText(this, "请输入11位有效手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.Bz:
                // Opens the software-permission page through `Route`, tagging the request with
                // this screen's name.
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/soft/permission")
                        .putExtra("ARG_SOFT_PERMISSION_TYPE", "RegisterUserActivity")
                        .start(this);
                break;
            case R.id.LP:
                // A label starting with "下" is the phone-and-code step.
                if (nextButton.getText().toString().startsWith("下")) {
                    // A code must have been requested, or one accepted earlier. A code that fails
                    // `Validator.isVerifyCode` is ignored without a message.
                    if (codeSent || !verifyCode.equals("")) {
                        if (Validator.isVerifyCode(codeEdit.getText().toString().trim())) {
                            checkVerifyCode();
                        }
                    } else {
                        Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
                    }
                } else if (nextButton.getText().toString().startsWith("完")) {
                    if (Validator.isPasswordInvalid(inputEdit.getText().toString())) {
                        Toast.makeText(this, R.string.fz, Toast.LENGTH_SHORT).show();
                    } else if (Validator.isPasswordRejected(inputEdit.getText().toString())) {
                        Toast.makeText(this, R.string.dO, Toast.LENGTH_SHORT).show();
                    } else {
                        // "1" registers and "4" resets the password; any other request type does
                        // nothing on Done.
                        if (requestType.equals("1")) {
                            // The marker is pushed before the request and popped by
                            // `MSG_POP_STACK` on failure. On success the screen finishes with the
                            // marker still present.
                            if (pendingStack.size() == 0 || pendingStack.peek().equals("")) {
                                pendingStack.push("registerUserInfo");
                                register();
                            }
                        } else if (requestType.equals("4")) {
                            setPassword();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!codeSent) {
            nextButton.setBackgroundResource(R.drawable.dX);
        }
        // The button background ends up decided by the code length: under 6 trimmed characters
        // gives `dX`, 6 or more gives `cR`. This runs for edits in either field.
        if (codeEdit.getText().toString().trim().length() < 6) {
            nextButton.setBackgroundResource(R.drawable.dX);
        } else {
            nextButton.setBackgroundResource(R.drawable.cR);
        }
        // A visible eye icon means the password step.
        if (eyeIcon.getVisibility() == View.VISIBLE) {
            if (inputEdit.getText().toString().length() > 30) {
                // Example: with 31 characters and the cursor at 31, `delete(30, 31)` removes the
                // last character typed. The resulting `setText` runs this watcher again, but 30
                // characters no longer trip the limit.
                int selectionStart = inputEdit.getSelectionStart();
                int selectionEnd = inputEdit.getSelectionEnd();
                Toast.makeText(this, "密码字数超限，限制30字符以内",
                        Toast.LENGTH_SHORT).show();
                s.delete(selectionStart - 1, selectionEnd);
                inputEdit.setText(s);
                EditTextUtils.moveCursorToEnd(inputEdit);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // In the password step the back key returns to the phone step and consumes the event.
            if (nextButton.getText().toString().startsWith("完")) {
                resetToPhoneStep();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes queued ticks and resets to 59, so the next `startCountdown` shows the full count.
     */
    private void cancelCountdown(Runnable thread) {
        timerHandler.removeCallbacks(thread);
        countdownSeconds = 59;
    }

    /**
     * Each tick takes one second off. When the count reaches 0, `codeSent` is cleared and the
     * label is restored if it is visible; otherwise the next tick is scheduled.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds < 1) {
                codeSent = false;
                cancelCountdown(this);
                if (getCodeText.getVisibility() == View.VISIBLE) {
                    getCodeText.setText("获取验证码");
                    getCodeText.setTextColor(getResources().getColor(R.color.Y));
                    nextLayout.setBackgroundResource(R.drawable.ea);
                }
            } else {
                // The label changes only while a code is pending and the label is visible, but the
                // timer keeps ticking regardless.
                if (getCodeText.getVisibility() == View.VISIBLE && codeSent) {
                    getCodeText.setText(countdownSeconds + "秒后重新发送");
                }
                timerHandler.postDelayed(this, 1000);
            }
        }
    };
}
