/*
 * Shows the user's nickname and avatar, with a blurred copy of the avatar, and updates them after
 * a login. The nickname first comes from the intent, is reloaded from stored user info on each
 * resume, and is replaced when a login broadcast arrives. The avatar is read from a JPEG file
 * named after the nickname. The login receiver is registered on the first resume and unregistered
 * in onDestroy.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.ScreenUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.io.File;

/**
 * 用户空间界面
 *
 */
public class UserSpaceActivity extends Activity implements View.OnClickListener {
    private RelativeLayout topLayout;
    private ImageView mineButton;
    private ImageView avatarImage;
    private ImageView blurredAvatar;
    private TextView nickNameView;
    /**
     * Registered in onResume; null means it has not been registered yet.
     */
    private LoginInBroadcastReceiver loginReceiver;
    private String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jY);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerLoginReceiver();
        // Stored user info is JSON; when present, its nickname replaces the one from the intent,
        // and when absent the current text stays.
        String userInfo = SharePrefUtils.getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            // 填充数据
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userInfo, UserInfo.class);
            nickNameView.setText(user.nickname);
        }
    }

    /**
     * 注册登录广播接收者
     */
    private void registerLoginReceiver() {
        // onResume runs every time the screen comes back, so this check stops the receiver from
        // being registered more than once.
        if (loginReceiver != null) {
            return;
        }
        loginReceiver = new LoginInBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.login.in");
        registerReceiver(loginReceiver, filter);
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        String userNick = getIntent().getStringExtra("USER_NICK");
        topLayout = (RelativeLayout) this.findViewById(R.id.bs);
        mineButton = (ImageView) this.findViewById(R.id.lO);
        avatarImage = (ImageView) this.findViewById(R.id.oL);
        blurredAvatar = (ImageView) this.findViewById(R.id.kW);
        nickNameView = (TextView) this.findViewById(R.id.Nu);

        nickNameView.setText(userNick);
        loadAvatar(userNick);
        topLayout.setOnClickListener(this);
        mineButton.setOnClickListener(this);
    }

    /**
     * 加载用户头像
     */
    private void loadAvatar(String nickName) {
        Bitmap bitmap = null;
        // The avatar path is the user directory, the nickname and ".jpg"; for nickname "abc" the
        // file read is abc.jpg in that directory. If the file is missing or cannot be decoded,
        // both images stay as they were.
        if (new File(SDHandler.getUserDir() + File.separator + nickName + ".jpg").exists()) {
            bitmap = BitmapFactory.decodeFile(SDHandler.getUserDir() + File.separator + nickName + ".jpg");
        }
        if (bitmap != null) {
            avatarImage.setImageBitmap(bitmap);
            blurredAvatar.setImageBitmap(ScreenUtils.blurBitmap(this, bitmap));
        }
    }


    @Override
    public void onClick(View v) {
        // Tapping the top area closes the screen; the mine button opens MineActivity.
        if (v == topLayout) {
            finish();
        } else if (v == mineButton) {
            IntentUtils.startActivity(this, MineActivity.class, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    /**
     * 接收登录的广播
     */
    public class LoginInBroadcastReceiver extends BroadcastReceiver {
        private UserInfo userInfo;

        @Override
        public void onReceive(Context context, Intent intent) {
            // On a login broadcast, the avatar and nickname are reloaded from the user info in the
            // "data" extra, so the avatar comes from the file for the new nickname.
            if (intent.getAction().equals("android.intent.action.login.in")) {
                userInfo = (UserInfo) intent.getSerializableExtra("data");
                Log.e(logTag, "onReceive: " + userInfo.avatarfid);
                loadAvatar(userInfo.nickname);
                nickNameView.setText(userInfo.nickname);
            }
        }
    }
}
