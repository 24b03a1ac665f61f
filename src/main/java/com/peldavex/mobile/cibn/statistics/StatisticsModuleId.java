package com.peldavex.mobile.cibn.statistics;

/**
 * Ids of the page modules that statistics reports name as the place of an event. 12 is the
 * banner, which callers pass as a literal.
 */
public class StatisticsModuleId {

    public static final String DEFAULT_MODULE = "1";
    public static final String TOPIC_MODULE = "2";
    public static final String TYPE_FOUR_MODULE = "4";
    public static final String TYPE_4_MODULE = TYPE_FOUR_MODULE;
    public static final String POSTER = "5";
    public static final String POSTER_WITHOUT_LINK = "6";
    public static final String DEFAULT_ITEM = "7";
    public static final String TYPE_FOUR_ITEM = "8";

    public static final int BANNER_TYPE_1_MODULE = 9;
    public static final int BANNER_TYPE_2_MODULE = 10;
    public static final int BANNER_TYPE_4_MODULE = 11;
    public static final int BANNER_TYPE_8_MODULE = 13;
    public static final int BANNER_TYPE_9_MODULE = 14;

    public static final int mediaModule = 15;
    public static final int playerModule = 16;
    public static final int recommendModule = 17;
}
