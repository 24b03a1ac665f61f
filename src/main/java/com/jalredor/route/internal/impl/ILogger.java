/*
 * Declares a logger with an on/off switch and four tagged levels: debug, info, warn and error.
 */
package com.jalredor.route.internal.impl;

/**
 * 日志
 */
public interface ILogger {

    void enable();

    void debug(String tag, String text);

    void disable();

    void info(String tag, String text);

    void warn(String tag, String text);

    void error(String tag, String text);
}
