package com.peldavex.mobile.cibn.model;

import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;

/**
 * Reading of the API's replies shared by the models: a reply succeeded when its status is 1.
 */
final class ModelReplies {

    static final String NETWORK_ERROR = "请检查网络";
    static final String DATA_ERROR = "返回数据异常";

    private ModelReplies() {
    }

    /** The parsed reply, or null when the request failed (empty result) or the reply is unreadable. */
    static <T> ResponseInfoBase<T> parse(String result, Class<T> clazz) {
        if (result == null || result.length() == 0) {
            return null;
        }
        try {
            return ResponseInfoBase.fromJson(result, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean succeeded(ResponseInfoBase<?> reply) {
        return reply != null && reply.status == 1;
    }

    /** The message for a failed reply: the server's error text, or a general one. */
    static String errorOf(String result, ResponseInfoBase<?> reply) {
        if (result == null || result.length() == 0) {
            return NETWORK_ERROR;
        }
        if (reply != null && reply.errorDesc != null && reply.errorDesc.length() > 0) {
            return reply.errorDesc;
        }
        return DATA_ERROR;
    }
}
