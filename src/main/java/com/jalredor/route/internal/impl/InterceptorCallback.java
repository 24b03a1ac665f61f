/*
 * Receives an interceptor's outcome: either continue with a request, or stop with a message.
 */
package com.jalredor.route.internal.impl;

import com.jalredor.route.internal.Request;

/**
 * 拦截器结果回调
 */
public interface InterceptorCallback {

    void onContinue(Request request);

    void onInterrupt(String msg);

}
