/*
 * Writes log lines through Android's Log with one method per level, but only while enabled, and
 * enabled starts as false. Each call uses its own tag unless that tag is null or empty. In that
 * case the instance tag is used instead; it is Route by default and can be changed with setTag or
 * the tag constructor.
 */
package com.jalredor.route.utils;

import android.text.TextUtils;
import android.util.Log;

import com.jalredor.route.internal.impl.ILogger;

/**
 * 日志工具
 */
public class Logger implements ILogger {

    public static final String DEFAULT_TAG = "Route";

    private boolean enabled = false;
    /**
     * Fallback tag for calls whose own tag is null or empty.
     */
    private String tag = DEFAULT_TAG;

    public Logger() {
    }

    public Logger(String tag) {
        this.tag = tag;
    }

    public void setTag(String tag){
        this.tag=tag;
    }

    @Override
    public void enable() {
        this.enabled = true;
    }

    @Override
    public void disable() {
        this.enabled = false;
    }

    @Override public void debug(String tag, String text) {
        // For example, debug("", "x") logs x under Route when the default constructor was used,
        // while debug("Nav", "x") logs it under Nav.
        if (enabled) Log.d(TextUtils.isEmpty(tag) ? this.tag : tag, text);
    }

    @Override public void info(String tag, String text) {
        if (enabled) Log.i(TextUtils.isEmpty(tag) ? this.tag : tag, text);
    }

    @Override public void warn(String tag, String text) {
        if (enabled) Log.w(TextUtils.isEmpty(tag) ? this.tag : tag, text);
    }

    @Override public void error(String tag, String text) {
        if (enabled) Log.e(TextUtils.isEmpty(tag) ? this.tag : tag, text);
    }
}
