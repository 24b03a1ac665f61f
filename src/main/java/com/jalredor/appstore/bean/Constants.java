/*
 * Shared constants: hex codes for pages and messages, request protocol parameters and default ids.
 */
package com.jalredor.appstore.bean;

public class Constants {
    /**
     * 应用管理
     */
    public static final int APP_DOWNLOAD_MANAGER = 0x60;

    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static String APP_DOWN_TASK = "com.peldavex.mobile.cibn.app_downloading_task";

    /**
     * 下载完成
     */
    public static final int APP_DOWNLOAD_MANAGER_COMPLETE = 0x61;

    /**
     * 为你甄选
     */
    public static final int APP_DOWNLOAD_SELECT_FOR_YOU = 0x62;

    /**
     * 为你甄选 -节目List
     * */
    public static final int SELECT_FOR_YOUT_LIST = 0x63;

    /**
     * The four banner codes run consecutively from 0x48 to 0x4b, which is 72 to 75 in decimal.
     */
    public static final int BANNER_BOUTIQUE = 0x48;

    public static final int BANNER_RANK = 0x49;

    public static final int BANNER_LIST = 0x4a;

    public static final int BANNER_NEW_GAME = 0x4b;

    /**
     * The protocol version is a string, 2.0, while the terminal type and class below are ints.
     */
    public static final String PROTOVER = "2.0";//接口当前版本

    public static final int TERMTYPE = 2;//终端类型

    public static final int TERMCLASS = 4;//终端级别

    public static final String DEFAULT_USERID = "0";//badge上报添加的用户id

    public static final String DEFAULT_TERMID = "0";//badge上报添加的
    public static final String GAME_TYPE_ID = "game_type_id";

    /**
     * 更多
     */
    public static final int MORE_APP_PAGE = 0X186a1;

}
