/*
 * Applies a profile fetched by PersonPageActivity.getUpdateUserInfo. The JSON reply is parsed into
 * a UserEntity; on status code 0 its data replaces the activity's userInfo, and the header avatar,
 * nickname and slogan are redrawn.
 */
package com.bramerix.picture4android;

import android.text.TextUtils;
import android.view.View;

import com.bramerix.entity.UserEntity;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.Utils;

class UpdateUserInfoCallback implements HttpCallback<String> {
    final PersonPageActivity activity;

    UpdateUserInfoCallback(PersonPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseBody) {
        UserEntity entity = GsonUtil.fromJson(responseBody, UserEntity.class);
        if (entity.getStatusCode() == 0) {
            // Replacing userInfo also changes the user that later getPicList calls, pull refreshes
            // and shares act on.
            activity.userInfo = entity.getData();
            // The edit icon is made visible on every successful reply.
            activity.ivEditInfo.setVisibility(View.VISIBLE);
            ImageLoaderUtils.showHead(activity.userInfo.getIcon(), activity.ivAvtar);
            activity.tvNickname.setText(Utils.getDefNickname(activity.userInfo.getNickname()));
            // As in initValue, an empty slogan is hidden with INVISIBLE so its space in the header
            // is kept.
            if (TextUtils.isEmpty(activity.userInfo.getSlogan())) {
                activity.tvSlogan.setVisibility(View.INVISIBLE);
            } else {
                activity.tvSlogan.setVisibility(View.VISIBLE);
                activity.tvSlogan.setText(activity.userInfo.getSlogan());
            }
        }
    }

    @Override
    public void onError() {

    }
}
