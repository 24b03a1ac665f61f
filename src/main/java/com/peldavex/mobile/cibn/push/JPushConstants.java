/*
 * Holds the bundle keys and the index-to-screen table that the notification routing code shares.
 */
package com.peldavex.mobile.cibn.push;

import com.peldavex.mobile.cibn.activity.LiveDetailsActivity;
import com.peldavex.mobile.cibn.activity.MainUIActivity;
import com.peldavex.mobile.cibn.activity.SubjectDetailsActivity;
import com.peldavex.mobile.cibn.activity.VideoDetailsCommtentActivity;

/**
 * 极光推送相关的常亮
 *
 */
public class JPushConstants {

    /**
     * Key for the page id integer put into the launch bundle; 0 means the push gave none.
     */
    public static String BUNDLE_EXTRA_REQUEST_ID = "bundle_req_id";// 推送消息业务ID
    /**
     * Key for the click marker, which is set to 1 on every notification launch.
     */
    public static String BUNDLE_EXTRA_CLICK_ID = "bundle_click_id";// 推送点击的类型

    /**
     * 可以接收到JPush推送的Activity
     * 其中0,1,2,4的Activiy由pushMode中的pageType按照index直接转换而来，3没有对应的界面
     */
    public static final String [] SKIP_CLASSES_NAMES = new String[5];
    static{
        // Index 0 is also the default target when nothing else resolves.
        SKIP_CLASSES_NAMES[0] = MainUIActivity.class.getName();
        SKIP_CLASSES_NAMES[1] = VideoDetailsCommtentActivity.class.getName();
        SKIP_CLASSES_NAMES[2] = SubjectDetailsActivity.class.getName();
        // Empty, so pageType 3 leads to no launch.
        SKIP_CLASSES_NAMES[3] = "";
        SKIP_CLASSES_NAMES[4] = LiveDetailsActivity.class.getName();
    }

}
