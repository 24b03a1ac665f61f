/*
 * Opens the mobile-binding page by sending a fixed route URI to the Route library; both public
 * methods do the same thing.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;

import com.jalredor.route.Route;

/**
 * 绑定手机工具类，提供绑定手机页面的跳转方法
 *
 */
public class BindingMobileUtils {

    public static void openBindingPage(Context context) {
        Route.getInstance().createRequest("vendorapp://www.vendor.example/binding/mobile").open(context);
    }

    public static void startBindingMobile(Context context) {
        openBindingPage(context);
    }
}
