/*
 * Changes the account password through two text fields and a submit button; each field has an eye
 * icon that toggles whether its text is shown. On submit the inputs pass an ordered list of
 * checks. Both passwords are then MD5-hashed and posted inside a request envelope built from
 * stored session data. A success response updates the stored user and request ids and closes the
 * screen; any failure only shows a toast. The new-password field is also capped at 30 characters
 * as the user types.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.Bean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.SetPasswordBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.EditTextUtils;
import com.peldavex.mobile.cibn.util.Encrypter;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.util.Validator;

/**
 * Implements TextWatcher only to watch the new-password field, which initViews registers.
 */
public class ChangePasswordActivity extends ButterKnifeActivity implements TextWatcher {
    private EditText newPasswordEdit, oldPasswordEdit;
    private ImageView oldPasswordEye, newPasswordEye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.R;
    }

    @Override
    public String topBarTitleContent() {
        return "修改密码";
    }

    /**
     * Views are looked up with findViewById rather than bound fields. Only the new-password field
     * gets the length watcher, so the old password has no typing limit here.
     */
    private void initViews() {
        oldPasswordEye = (ImageView) findViewById(R.id.le);
        newPasswordEye = (ImageView) findViewById(R.id.ld);
        oldPasswordEdit = (EditText) findViewById(R.id.fu);
        newPasswordEdit = (EditText) findViewById(R.id.ft);
        newPasswordEdit.addTextChangedListener(this);
    }

    private void togglePasswordVisibility(EditText editText, ImageView toggle) {
        // Input type 129 switches to 145 with the ly icon, and any other type switches to 129 with
        // the lx icon, so after the first tap the field alternates between those two types.
        if (editText.getInputType() == 129) {//查看密码
            editText.setInputType(145);
            toggle.setImageResource(R.drawable.ly);
        } else {
            editText.setInputType(129);
            toggle.setImageResource(R.drawable.lx);
        }
    }

    private void submitNewPassword() {
        // Both passwords are sent as MD5 hex digests of the typed text.
        SetPasswordBean passwordBean = new SetPasswordBean("", Encrypter.md5Hex(oldPasswordEdit.getText().toString()), Encrypter.md5Hex(newPasswordEdit.getText().toString()));
        String json = buildRequestJson(passwordBean);
        APIHttpUtils.getInstance().postJsonDefault("user/setPassword", json, new APIHttpCallback() {
            @Override
            public void onResult(String data, HttpException error, String tag) {
                // An empty body is treated as a failed call; the HttpException argument is not
                // inspected.
                if (data.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
                } else {
                    // The body is parsed first with Bean to read status. Only status 1 re-parses
                    // it as UserInfo to store the new user id and request ids before finishing.
                    ResponseInfoBase<Bean> result = ResponseInfoBase.fromJson(data, Bean.class);
                    if (result.status == 1) {
                        ResponseInfoBase<UserInfo> userInfoResponseInfoBase = ResponseInfoBase.fromJson(data, UserInfo.class);
                        SharePrefUtils.setUserId(userInfoResponseInfoBase.userId);
                        SharePrefUtils.saveRequestIds(ResponseInfoBase.fromJson(data,UserInfo.class));
                        Toast.makeText(ChangePasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Other statuses show the server's errorDesc after the failure message and
                        // keep the screen open.
                        Toast.makeText(ChangePasswordActivity.this, "修改密码失败," + ResponseInfoBase.fromJson(data, Bean.class).errorDesc, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Wraps any payload in the common envelope: a fresh sequence number, the terminal number and
     * app version name, plus session, user and terminal ids read from the stored id array at
     * indexes 0, 1 and 2.
     */
    private <T> String buildRequestJson(T t) {
        Gson gson = new Gson();
        RequestInfoBase<T> requestInfoBase = new RequestInfoBase<>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(this));
        String[] ids = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(ids[0]);
        requestInfoBase.setUserId(ids[1]);
        requestInfoBase.setTermId(ids[2]);
        requestInfoBase.setData(t);
        return gson.toJson(requestInfoBase);
    }

    /**
     * Returns true only when every check passes; otherwise the first failing check shows its toast
     * and the rest are skipped. The equality check runs before any format check, so for old "abc"
     * and new "abc" the same-password message wins over the format message.
     */
    private boolean validatePasswords(String oldPassword, String newPassword) {
        if (oldPassword.equals("")) {
            Toast.makeText(ChangePasswordActivity.this, "原密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (newPassword.equals("")) {
            Toast.makeText(ChangePasswordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (oldPassword.equals(newPassword)) {
            Toast.makeText(ChangePasswordActivity.this, "新密码不能与原密码相同", Toast.LENGTH_SHORT).show();
        } else if (Validator.containsChinese(oldPassword)) {
            Toast.makeText(ChangePasswordActivity.this, "原密码不能为汉字", Toast.LENGTH_SHORT).show();
        } else if (Validator.isInvalidPasswordFormat(oldPassword)) {
            Toast.makeText(ChangePasswordActivity.this, "原密码格式为6-30个英文字符或数字", Toast.LENGTH_SHORT).show();
        } else if (Validator.isIllegalPassword(oldPassword)) {
            Toast.makeText(ChangePasswordActivity.this, R.string.dM, Toast.LENGTH_SHORT).show();
        } else if (Validator.containsChinese(newPassword)) {
            Toast.makeText(ChangePasswordActivity.this, "新密码不能为汉字", Toast.LENGTH_SHORT).show();
        } else if (Validator.isInvalidPasswordFormat(newPassword)) {
            Toast.makeText(ChangePasswordActivity.this, "新密码格式为6-30个英文字符或数字", Toast.LENGTH_SHORT).show();
        } else if (Validator.isIllegalPassword(newPassword)) {
            Toast.makeText(ChangePasswordActivity.this, R.string.du, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cursor positions are read before the edit so that the character just typed, at
        // selectionStart - 1, can be removed.
        int selectionStart = newPasswordEdit.getSelectionStart();
        int selectionEnd = newPasswordEdit.getSelectionEnd();
        if (newPasswordEdit.getText().toString().length() > 30) {
            ToastUtils.showShortToastInThread("密码字数超限，限制30字符以内");
            // Example: typing a 31st character at the end leaves the cursor at 31, so s.delete(30,
            // 31) drops it. setText fires this watcher again, but the length is then 30, so
            // nothing more happens.
            s.delete(selectionStart - 1, selectionEnd);
            newPasswordEdit.setText(s);
            EditTextUtils.moveCursorToEnd(newPasswordEdit);
        }
    }

    @OnClick(R.id.Hq)
    public void setNewPassword() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        // Nothing is sent unless validation passes.
        if (validatePasswords(oldPassword, newPassword)) {
            submitNewPassword();
        }
    }

    @OnClick(R.id.Af)
    public void editOldPasswordText() {
        // Puts the cursor back at the end after the input type changes.
        togglePasswordVisibility(oldPasswordEdit, oldPasswordEye);
        EditTextUtils.moveCursorToEnd(oldPasswordEdit);
    }

    @OnClick(R.id.Ae)
    public void editNewPasswordText() {
        togglePasswordVisibility(newPasswordEdit, newPasswordEye);
        EditTextUtils.moveCursorToEnd(newPasswordEdit);
    }
}
