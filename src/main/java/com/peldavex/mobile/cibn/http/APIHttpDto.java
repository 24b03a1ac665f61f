package com.peldavex.mobile.cibn.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.peldavex.mobile.cibn.beans.PlayAuthenticationInfo;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.dubi.ADubiResponse;
import com.peldavex.mobile.cibn.beans.response.MediaPlayRecordResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.SubmitDanmuResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a reply of the API into the object the caller of a method expects. Each method name maps
 * to the type of its reply: an envelope type (RequestInfoBase or ResponseInfoBase and their
 * subclasses) is read from the whole reply, any other type from the reply's data. A method with no
 * type hands the reply text on unchanged.
 */
public class APIHttpDto {

    /** Gets the parsed reply of one request. */
    public interface ResponseListener {
        void onResponse(Object response);

        /** The request failed or its reply could not be read. */
        void onParseError();
    }

    private static final Map<String, Type> RESPONSE_TYPES = new HashMap<String, Type>();

    static {
        RESPONSE_TYPES.put("isDubi", ADubiResponse.class);
        RESPONSE_TYPES.put("getPlayRecord", MediaPlayRecordResponse.class);
        RESPONSE_TYPES.put("addDanmaku", SubmitDanmuResponse.class);
        RESPONSE_TYPES.put("playAuthentication",
                new TypeToken<RequestInfoBase<PlayAuthenticationInfo>>() {
                }.getType());
    }

    /** Sets the reply type of a method. */
    public static void registerResponseType(String method, Type type) {
        RESPONSE_TYPES.put(method, type);
    }

    /**
     * Hands result, the reply of method, to listener: parsed when the method has a reply type,
     * as text otherwise. An empty result (failed request) or an unreadable one calls onParseError.
     */
    public static void deliver(String method, String result, ResponseListener listener) {
        if (listener == null) {
            return;
        }
        if (result == null || result.length() == 0) {
            listener.onParseError();
            return;
        }
        Type type = RESPONSE_TYPES.get(method);
        if (type == null) {
            listener.onResponse(result);
            return;
        }
        Object parsed;
        try {
            Gson gson = new Gson();
            if (isEnvelope(type)) {
                parsed = gson.fromJson(result, type);
            } else {
                JsonObject reply = new JsonParser().parse(result).getAsJsonObject();
                JsonElement data = reply.get("data");
                parsed = data == null || data.isJsonNull() ? null : gson.fromJson(data, type);
            }
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (parsed == null) {
            listener.onParseError();
        } else {
            listener.onResponse(parsed);
        }
    }

    private static boolean isEnvelope(Type type) {
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        return raw instanceof Class
                && (RequestInfoBase.class.isAssignableFrom((Class<?>) raw)
                || ResponseInfoBase.class.isAssignableFrom((Class<?>) raw));
    }
}
