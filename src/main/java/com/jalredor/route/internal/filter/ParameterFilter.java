/*
 * Declares a boolean test applied to one key and value pair.
 */
package com.jalredor.route.internal.filter;

/**
 * 过滤参数
 */
public interface ParameterFilter {
    boolean accept(String key, String value);
}
