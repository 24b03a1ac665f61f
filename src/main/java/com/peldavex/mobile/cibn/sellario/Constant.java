/*
 * Builds request URLs for the gate service by adding a path and the fixed platform and version
 * query to GATE. All of these are static finals, so they are fixed when the class is initialised.
 */
package com.peldavex.mobile.cibn.sellario;

public class Constant {
    public static final String PLATFORM = "your_platform_id";
    public static final String VERSION = "v2.0.0";
    /** The gate: system property "sellario.base.url" (as the SDK's NetData reads it), else gate.sellario.cn. */
    static final String GATE = System.getProperty("sellario.base.url", "http://gate.sellario.cn/");

    public static final String RECOMMEND_URL = GATE + "v1/recommend?platform="
            + PLATFORM + "&version=" + VERSION;

    /**
     * The two %s placeholders take page, then limit, for example through String.format.
     */
    public static final String VIDEOSETS_URL = GATE + "v1/videosets/new?platform="
            + PLATFORM + "&version=" + VERSION + "&page=%s&limit=%s";

    /**
     * Five %s placeholders: a path segment, then videoset_id, package, app_version and device.
     */
    public static final String PLAY_URL = GATE + "v1/videoset/play/%s?platform="
            + PLATFORM + "&version=" + VERSION + "&videoset_id=%s&package=%s&app_version=%s&device=%s";
}
