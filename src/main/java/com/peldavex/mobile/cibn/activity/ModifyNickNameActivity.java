/*
 * Lets the user edit the saved nickname. onCreate loads the user JSON from preferences into the
 * field. A TextWatcher keeps the text to letters, digits, Chinese characters and underscores, and,
 * once the user has edited it, to 12 characters. The Enter or Go action and the button both call
 * submitNickname, which sends a changed name through requestEditUser; on status 1 the callback
 * saves the user JSON and finishes with result code 100. The loading dialog shown on the editor
 * action is closed by each outcome or by a 30 second timer.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.EditUserBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.view.BaseDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ModifyNickNameActivity extends Activity implements View.OnClickListener {
    EditText nickNameEdit;//昵称
    /**
     * Becomes true on the first text change made while the field has focus and is never reset; the
     * length limit in afterTextChanged applies only after that.
     */
    boolean textEdited;//昵称有过编辑吗?
    UserInfo userInfo;
    BaseDialog dialog;
    int selectionStart;//EditText输入的位置
    int selectionEnd;//EditText选中输入的位置
    CharSequence previousText;
    /**
     * Compared with Editable.length(), which counts UTF-16 units, so each Chinese character
     * allowed by stripInvalidChars counts as one.
     */
    private final int maxNickLength = 12;//允许输入的最大字数

    /**
     * Shared request body: submitNickname and EditFocusChangeListener write the name into it,
     * requestEditUser sends it, and the success callback copies the name back out of it.
     */
    EditUserBean editUserBean = new EditUserBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置屏幕的显示方向

        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aA);

        nickNameEdit = (EditText) findViewById(R.id.fs);
        Button finish = (Button) findViewById(R.id.cV);
        finish.setOnClickListener(this);
        ((ImageView) findViewById(R.id.iE)).setOnClickListener(this);
        nickNameEdit.setOnFocusChangeListener(new EditFocusChangeListener());
        nickNameEdit.setOnEditorActionListener(editorActionListener);
        nickNameEdit.addTextChangedListener(textWatcher);
        nickNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Setting the same text again and then selecting the field's length puts the cursor
                // after the last character. Because the field is focused, this setText also runs the
                // TextWatcher, which may shorten the text.
                if (hasFocus) {//光标定位于文字最后
                    String text = nickNameEdit.getText().toString();
                    nickNameEdit.setText(text);
                    nickNameEdit.setSelection(nickNameEdit.length());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//手动打开软键盘
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        String userInfoJson = SharePrefUtils.getUserInfo();
        // An empty string means no user is saved; userInfo then stays null and the field stays
        // empty.
        if (!userInfoJson.equals("")) {
            Gson gson = new Gson();
            userInfo = gson.fromJson(userInfoJson, UserInfo.class);
            // This setText also runs the TextWatcher, so a saved name with disallowed characters
            // is stripped and the format toast shows before any editing.
            nickNameEdit.setText(userInfo.nickname);
        }
    }


    /**
     * Deletes each character outside ASCII letters, digits, underscore and the range U+4E00 to
     * U+9FA5, then trims; for example "ab c!" becomes "abc". The pattern is compiled again on
     * every call.
     */
    public static String stripInvalidChars(String str)
            throws PatternSyntaxException {
        // 只保留字母、数字、汉字和下划线
        Pattern p = Pattern.compile("[^a-zA-Z0-9\u4e00-\u9fa5_]");

        Matcher m = p.matcher(str);
        str = m.replaceAll("");


        return str.trim();
    }


    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            // IME_NULL arrives for the Enter key and IME_ACTION_GO for a Go key on the keyboard;
            // any other action skips hiding the keyboard and submitting.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏软键盘
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // The dialog is closed by the network callback, by the no-network branch, by
                // submitNickname when it sends nothing, or by the 30 second timer.
                showDialog();
                submitNickname();
                nickNameEdit.clearFocus();
            }

            return true;
        }

    };
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (nickNameEdit.isFocused()) {
                textEdited = true;
            }

            previousText = s;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // str is the text as it was before any trimming below, so the character check at the
            // end works on that earlier text.
            String str = nickNameEdit.getText().toString();
            selectionStart = nickNameEdit.getSelectionStart();
            selectionEnd = nickNameEdit.getSelectionEnd();
            // Removes the character just before the cursor. For example, typing a 13th character
            // leaves the cursor at 13, and range 12..13 is deleted. A setText leaves the cursor at
            // 0, so then everything past the limit is deleted.
            if (editable.length() > maxNickLength && textEdited) {
                Toast.makeText(getApplicationContext(), "昵称输入过长", Toast.LENGTH_SHORT).show();
                editable.delete(selectionStart > 0 ? selectionStart - 1 : maxNickLength,
                        selectionStart > 0 ? selectionEnd : editable.length());
                int tempSelection = selectionStart;
                // setText re-enters this watcher. If one deletion left the text too long, as when
                // three characters are pasted onto twelve (15 becomes 14), the nested call sees
                // the cursor at 0 and cuts the text to 12.
                nickNameEdit.setText(editable);
            }
            // When stripping changes anything, the field is reset to the stripped text, which
            // re-enters this watcher; that nested call finds nothing left to strip, so the
            // recursion ends.
            String strTemp = ModifyNickNameActivity.stripInvalidChars(str.toString());
            if (!str.equals(strTemp)) {
                nickNameEdit.setText(strTemp);
                Toast.makeText(ModifyNickNameActivity.this, "昵称格式错误", Toast.LENGTH_SHORT).show();
            }
        }

    };

    Handler handler = new Handler() {
    };

    public void showDialog() {
        // Each call posts its own 30 000 ms timer; when one fires, it dismisses whatever dialog
        // the field holds at that moment.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissDialog();
            }
        }, 30 * 1000);//30秒后自动关闭对话框
        dialog = new BaseDialog(this, R.layout.cw, 1, R.style.hA);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Empty text closes the loading dialog and shows a toast. Unchanged text closes it and
     * finishes without a request or a result. Otherwise the bean takes the new name before the
     * request, and the local userInfo takes it only when the save succeeds. userInfo must already
     * be loaded.
     */
    final void submitNickname() {
        if (!"".equals(nickNameEdit.getEditableText().toString())) {
            if (userInfo.nickname.equals(nickNameEdit.getEditableText().toString())) {
                dismissDialog();
                finish();
            } else {
                editUserBean.setNickname(nickNameEdit.getEditableText().toString());
                requestEditUser(editUserBean);
            }
        } else {
            dismissDialog();
            Toast.makeText(Eyes3DApplication.getAppContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On any focus change with non-empty text, the bean takes the text only when the view's id
     * matches the case. The request goes out on every loss of focus, carrying whatever name the
     * bean holds.
     */
    class EditFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Editable et = ((EditText) v).getText();
            if (!"".equals(et.toString())) {
                switch (v.getId()) {
                    case R.id.Hp:
                        editUserBean.setNickname(et.toString());
                        break;

                }
                if (!hasFocus) {
                    requestEditUser(editUserBean);
                }
            }

        }

    }

    /**
     * Without a network it only closes the dialog and shows a toast. Otherwise it wraps the bean
     * in the request envelope and posts it to user/editUser, and the callback closes the dialog
     * before reading anything.
     */
    public void requestEditUser(EditUserBean editUserBean) {
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            dismissDialog();
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            RequestInfoBase<EditUserBean> requestInfoBase = new RequestInfoBase<>();
            requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());

            requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
            requestInfoBase.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
            // The array must hold at least three entries, read by position as session, user and
            // terminal ids.
            String[] ids = SharePrefUtils.getRequestIds();
            requestInfoBase.setSessionId(ids[0]);
            requestInfoBase.setUserId(ids[1]);
            requestInfoBase.setTermId(ids[2]);
            requestInfoBase.setData(editUserBean);
            String json = requestInfoBase.toJson(EditUserBean.class);
            APIHttpUtils.getInstance().postJsonDefault("user/editUser", json, new APIHttpCallback() {
                @Override
                public void onResult(String json, HttpException e, String strMsg) {
                    dismissDialog();

                    // An empty reply ends here with the dialog closed and the screen still open; e
                    // and strMsg are not read.
                    if (!json.equals("")) {
                        Gson gson = new Gson();
                        // Parsing with the raw class is enough for the envelope's status and user
                        // id, which are read from this object.
                        ResponseInfoBase<UserInfo> userb = gson.fromJson(json, ResponseInfoBase.class);
                        ResponseInfoBase<UserInfo> rspBase = ResponseInfoBase.fromJson(json, UserInfo.class);
                        UserInfo m_userInfo = rspBase.data;
                        // userid is replaced from the reply before the status check, so a failed
                        // save still changes it in memory, though only finishWithResult writes it
                        // to preferences.
                        userInfo.userid = String.valueOf(userb.getUserId());
                        // Only status 1 counts as success; with any other status the dialog is
                        // already closed and the screen stays open without a message.
                        if (userb.getStatus() == 1) {
                            userInfo.nickname = editUserBean.getNickname();
                            finishWithResult();
                            Toast.makeText(Eyes3DApplication.getAppContext(), "修改完成", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }
    }

    /**
     * Saves the whole userInfo as JSON, so the next onCreate loads the new name, then returns the
     * name to the caller under the "nickname" extra with result code 100.
     */
    final void finishWithResult() {
        Gson gson = new Gson();
        SharePrefUtils.setUserInfo(gson.toJson(userInfo));
        Intent intent = new Intent();
        intent.putExtra("nickname", userInfo.nickname);
        setResult(100, intent);
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Makes the window as wide as the display while keeping the height from its current
        // attributes; this runs on every onStart.
        getWindow().setLayout((int) dm.widthPixels, lp.height);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iE:
                finish();
                break;
            case R.id.cV:
                // This path calls submitNickname without showDialog, so its dismissDialog calls
                // can only close a dialog left from an earlier editor action.
                submitNickname();
                break;
        }
    }
}
