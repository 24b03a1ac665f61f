/*
 * Builds the JSON body for API requests by wrapping a caller's object in a common envelope. The
 * envelope carries a sequence number, the terminal number, the client version and the stored
 * session, user and terminal ids. One shared instance comes from a static holder, and each call
 * reads preferences afresh.
 */
package com.peldavex.mobile.cibn.http;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

/**
 *  网络请求的业务参数
 */
public class BaseRequestParams<T> {
    private BaseRequestParams() {
    }

    public static BaseRequestParams getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final BaseRequestParams instance = new BaseRequestParams();
    }

    /**
     * 通过泛型创建包含公用参数的JSON字符串
     * @param data 请求泛型数据结构
     * @return 请求JSON字符串
     */
    public String buildRequestJson(T data) {

        Gson gson = new Gson();
        // JSON格式 公用参数
        RequestInfoBase requestInfo = new RequestInfoBase();
        // 自然计数
        requestInfo.setSeqId(SharePrefUtils.nextSeqId());
        // 终端号
        requestInfo.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        // 客户端版本号
        requestInfo.setCliver(Eyes3DApplication.packageInfo.versionName);
        // 存储session id,user id,term id 数组
        String[] ids = SharePrefUtils.getRequestIds();
        requestInfo.setSessionId(ids[0]);
        requestInfo.setUserId(ids[1]);
        requestInfo.setTermId(ids[2]);
        // The caller's object becomes the envelope's data field and is serialized by Gson as a
        // nested object inside it.
        requestInfo.setData(data);

        return gson.toJson(requestInfo);
    }

}
