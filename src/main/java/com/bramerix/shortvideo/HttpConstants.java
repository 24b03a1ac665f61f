/*
 * Server root URL, and the mini video list endpoint built from it.
 */
package com.bramerix.shortvideo;

public class HttpConstants {
    public static final String BASE_HOST="http://app.api.sample.example/app/";
    public static final String BASE_MINI_VIDEO_LIST=BASE_HOST+"getMiniVideoList";
}
