/*
 * Serializes any object to JSON text through one shared Gson held by a single eagerly created
 * JsonUtil.
 */
package com.jalredor.statistics.util;

import com.google.gson.Gson;

/** JSON writing of the statistics module. */
public class JsonUtil {

    private static final JsonUtil INSTANCE = new JsonUtil();

    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String beanToJson(Object bean) {
        return gson.toJson(bean);
    }
}
