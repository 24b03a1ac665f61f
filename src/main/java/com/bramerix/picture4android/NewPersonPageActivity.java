package com.bramerix.picture4android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bramerix.entity.UploadEntity;
import com.bramerix.entity.UserInfo;

/**
 * A user's page (PersonPageActivity) opened by user id; an upload just started is passed on so
 * the page shows its progress.
 */
public class NewPersonPageActivity extends PersonPageActivity {

    public static void jumpPersonPage(Context context, String userId, UploadEntity uploadEntity) {
        Intent intent = new Intent(context, NewPersonPageActivity.class);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(userId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", userInfo);
        if (uploadEntity != null) {
            bundle.putSerializable("upload", uploadEntity);
        }
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
