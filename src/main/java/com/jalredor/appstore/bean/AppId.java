/*
 * Request model carrying a single app id as a string.
 */
package com.jalredor.appstore.bean;

/**
 * 根据AppId获取App信息
 *
 * 传递参数Model
 *
 */
public class AppId {

    public String appId;

}
