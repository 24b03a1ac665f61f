package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.BindingMobileRequest;
import com.peldavex.mobile.cibn.beans.RegisterCheckVerifyCodeInfo;
import com.peldavex.mobile.cibn.beans.RegisterGetVerifyCodeInfo;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.presenter.BindingMobilePresenter;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.util.Validator;
import com.peldavex.mobile.cibn.view.IBindingMobileView;

/**
 * Binds a mobile number to the signed-in account: get a verify code, check it, then bind. On
 * success the stored user gets the number. Uses the registration screen's layout.
 */
public class BindingMobileActivity extends BaseTopBarActivity implements IBindingMobileView, View.OnClickListener {

    private final BindingMobilePresenter presenter = new BindingMobilePresenter();
    private EditText mobileEdit;
    private EditText codeEdit;

    @Override
    public int generateContentLayoutId() {
        return R.layout.bh;
    }

    @Override
    public String topBarTitleContent() {
        return "绑定手机";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.setView(this);
        mobileEdit = (EditText) findViewById(R.id.fI);
        codeEdit = (EditText) findViewById(R.id.fH);
        ((TextView) findViewById(R.id.LN)).setText("绑定手机号后可使用手机号登录");
        ((TextView) findViewById(R.id.LP)).setText("绑定");
        findViewById(R.id.Bv).setVisibility(View.GONE);
        findViewById(R.id.Bz).setVisibility(View.GONE);
        findViewById(R.id.LO).setOnClickListener(this);
        findViewById(R.id.By).setOnClickListener(this);
        findViewById(R.id.LP).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    private String mobile() {
        return mobileEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (!Validator.isMobileNumber(mobile())) {
            ToastUtils.showShortToastInThread("请输入正确的手机号");
            return;
        }
        if (v.getId() == R.id.LO || v.getId() == R.id.By) {
            presenter.getVerifyCode(new RegisterGetVerifyCodeInfo(mobile()));
        } else {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShortToastInThread("请输入验证码");
                return;
            }
            presenter.checkVerifyCode(new RegisterCheckVerifyCodeInfo("1", mobile(), code));
        }
    }

    /** The verify code was sent. */
    @Override
    public void showLoading() {
        ToastUtils.showShortToastInThread("验证码已发送");
    }

    /** The verify code checked out: bind the number to the stored user. */
    @Override
    public void hideLoading() {
        UserInfo user = new Gson().fromJson(SharePrefUtils.getUserInfo(), UserInfo.class);
        String username = user != null ? user.username : "";
        presenter.bindMobile(new BindingMobileRequest(username, mobile(), codeEdit.getText().toString().trim()));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToastInThread(message);
    }

    @Override
    public void showError(String message) {
        ToastUtils.showShortToastInThread(message);
    }

    @Override
    public void onBindSucceeded() {
        Gson gson = new Gson();
        UserInfo user = gson.fromJson(SharePrefUtils.getUserInfo(), UserInfo.class);
        if (user != null) {
            user.mobile = mobile();
            SharePrefUtils.setUserInfo(gson.toJson(user));
        }
        ToastUtils.showShortToastInThread("绑定成功");
        finish();
    }

    @Override
    public void onBindFailed(String message) {
        ToastUtils.showShortToastInThread(TextUtils.isEmpty(message) ? "绑定失败" : message);
    }
}
