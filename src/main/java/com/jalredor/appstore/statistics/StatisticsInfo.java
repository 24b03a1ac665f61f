/*
 * Holds a shared statistics event key string.
 */
package com.jalredor.appstore.statistics;

public class StatisticsInfo {
    public static String homepageGameLikeIndex = "homepage_detail_game_like_index";

}
