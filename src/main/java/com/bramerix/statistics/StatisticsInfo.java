package com.bramerix.statistics;

/**
 * 图片统计点
 */

public class StatisticsInfo {
    /**
     * 首页 图片详情 索引
     */
    public static String HOMEPAGE_DETAIL_PIC_INDEX = "homepage_detail_pic_index";
    /**
     * 首页 图片播放 左侧
     */
    public static String HOMEPAGE_PLAYER_PIC_LEFT="homepage_player_pic_left";
    /**
     * 首页 图片播放 右侧
     */
    public static String HOMEPAGE_PLAYER_PIC_RIGHT="homepage_player_pic_right";
}
