package com.peldavex.mobile.cibn.beans.response;

/**
 * @description: 友盟登录信息返回基类（非直播间不用）
 */

public class BaseUserInfo {
    /**
     * No accessors exist. An unset visitorFlag stays 0, which marks a non-visitor.
     */
    public String nickname;
    // 游客标示0 非 1游客
    public int visitorFlag;
}
