/*
 * Declares a request-inspecting step that returns nothing, so it must report its outcome through
 * the callback.
 */
package com.jalredor.route.internal.impl;

import android.content.Context;

import com.jalredor.route.internal.Request;

/**
 * 拦截器
 */
public interface Interceptor {

    void intercept(Request request, Context context, InterceptorCallback callback);
}
