/*
 * Completes PersonPageActivity.getUserInfo. It logs the time since the request was made and parses
 * the reply into a UserEntity. On status code 0 it opens the person page for the returned user,
 * passing the UploadEntity along when one was given.
 */
package com.bramerix.picture4android;

import android.content.Context;
import android.util.Log;

import com.bramerix.entity.UploadEntity;
import com.bramerix.entity.UserEntity;
import com.bramerix.entity.UserInfo;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;

final class UserInfoCallback implements HttpCallback<String> {
    final long time;
    final UploadEntity uploadEntity;
    final Context context;

    UserInfoCallback(long currentTime, UploadEntity uploadEntity, Context context) {
        time = currentTime;
        this.uploadEntity = uploadEntity;
        this.context = context;
    }

    @Override
    public void onResponse(String responseBody) {
        // time holds System.currentTimeMillis from when the request was made, so the logged value
        // is the round trip in milliseconds. For example, a start of 1500 and a now of 1820 logs
        // 320.
        Log.e("147258", (System.currentTimeMillis() - time) + "");

        UserEntity entity = GsonUtil.fromJson(responseBody, UserEntity.class);
        // A nonzero status, or an error reported through the empty onError, opens no page.
        if (entity.getStatusCode() == 0) {
            UserInfo userInfo = entity.getData();
            if (uploadEntity == null) {
                PersonPageActivity.jumpPersonPage(context, userInfo);
            } else {
                PersonPageActivity.jumpPersonPage(context, userInfo, uploadEntity);
            }
        }
    }

    @Override
    public void onError() {

    }
}
