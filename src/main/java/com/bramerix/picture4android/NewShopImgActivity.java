/*
 * Opens the shop picture screen for one Resource, passed as the "resource" extra.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bramerix.entity.Resource;

/**
 * A shop picture's detail and purchase screen (ShopImgPay) opened for a resource.
 */
public class NewShopImgActivity extends ShopImgPay {

    public static void JumpShopDetail(Context context, Resource resource) {
        Intent intent = new Intent(context, NewShopImgActivity.class);
        intent.putExtra("resource", resource);
        // An activity started from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
