/*
 * Lets the user change their nickname: input is capped while typing and validated on submit before
 * a presenter sends it. Typing past 20 characters removes the character before the cursor. The
 * submit click checks emptiness, a minimum length of 4 and Validator's rule, then passes the
 * trimmed text to EditNickNamePresenter. The presenter answers through showSubmitResult, which
 * toasts and closes the screen, or showError, which toasts the message.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.EditNickNameRequest;
import com.peldavex.mobile.cibn.beans.EditNickNameResponse;
import com.peldavex.mobile.cibn.contract.EditNickNameContract;
import com.peldavex.mobile.cibn.presenter.EditNickNamePresenter;
import com.peldavex.mobile.cibn.util.EditTextUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.util.Validator;

public class EditNickNameActivity extends ButterKnifeActivity implements TextWatcher, EditNickNameContract.View {
    @BindView(R.id.Ix)
    TextView tv_edit_user_info;
    @BindView(R.id.eA)
    LinearLayout delete;
    @BindView(R.id.fs)
    EditText et_change_nickname;
    EditNickNamePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound EditText is used right after super.onCreate, so view binding must already be
        // complete by then.
        et_change_nickname.addTextChangedListener(this);
        // The presenter receives this view so it can call back showSubmitResult or showError.
        presenter = new EditNickNamePresenter(this);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.X;
    }

    @Override
    public String topBarTitleContent() {
        return "修改昵称";
    }
    /**
     * Empties the input; the watcher then sees a length of 0 and leaves it alone.
     */
    @OnClick(2131755309)
    public void clearNickName() {
        et_change_nickname.setText("");
    }

    //==============================================================================================
    //  Click Event Processing
    //==============================================================================================

    @OnClick(2131755311)
    public void editUserInfo() {
        // Nothing is sent when validation fails; isNicknameValid has already shown the reason.
        if (isNicknameValid(et_change_nickname)) {
            // The request carries the trimmed text.
            presenter.submitNickName(new EditNickNameRequest(et_change_nickname.getText().toString().trim()));
        }
    }

    //==============================================================================================
    //  Contract View Implementation
    //==============================================================================================


    @Override
    public void showSubmitResult(EditNickNameResponse response) {
        ToastUtils.showShortToastInThread("修改成功！");
        finish();
    }

    @Override
    public void showError(String error) {
        ToastUtils.showShortToastInThread(error);
    }

    //==============================================================================================
    //  Private Methods
    //==============================================================================================

    private final boolean isNicknameValid(EditText v) {
        // Checks run in order and stop at the first failure, each with its own toast: empty,
        // shorter than 4 by Validator.getCharLength, then Validator.isValidNickName.
        if (TextUtils.isEmpty(v.getText().toString())) {
            ToastUtils.showShortToastInThread("昵称不允许为空！");
            return false;
        } else if (Validator.getCharLength(et_change_nickname.getText().toString()) < 4) {
            ToastUtils.showShortToastInThread("昵称必须为4～20位字符!");
            return false;
        } else {
            if (!Validator.isValidNickName(v.getText().toString())) {
                ToastUtils.showShortToastInThread("昵称不符合要求！");
                return false;
            }
            return true;
        }
    }


    //==============================================================================================
    //  OnSaveInstanceState & OnRestoreInstanceState
    //==============================================================================================

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    //==============================================================================================
    //  TextWatcher Methods
    //==============================================================================================
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Drop the last typed character once the nickname exceeds 20 characters
        if (Validator.getCharLength(et_change_nickname.getText().toString()) > 20) {
            // Removes the character before the cursor together with any selected range. For
            // example, with the cursor at the end of a 21-character text, delete(20, 21) drops the
            // last one.
            s.delete(et_change_nickname.getSelectionStart() - 1, et_change_nickname.getSelectionEnd());
            // setText fires this watcher again, so trimming repeats until the length is back at 20
            // or below.
            et_change_nickname.setText(s);
            // setText resets the cursor, so it is moved back to the end for further typing.
            EditTextUtils.moveCursorToEnd(et_change_nickname);
        }
    }

}
