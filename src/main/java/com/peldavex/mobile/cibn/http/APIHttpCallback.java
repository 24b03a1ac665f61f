package com.peldavex.mobile.cibn.http;

import com.lidroid.xutils.exception.HttpException;

public interface APIHttpCallback {

    /**
     * @param data      网络请求返回的数据,JSON接口返回的JSON字符串
     * @param exception 网络请求中的异常,有异常的情况下为HttpException,无异常为null
     * @param error     请求完成后的错误信息
     */
    void onResult(String data, HttpException exception, String error);

}
