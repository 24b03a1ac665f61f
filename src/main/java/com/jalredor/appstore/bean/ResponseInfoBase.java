package com.jalredor.appstore.bean;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Envelope of every reply of the store's servers: status, error, the ids the server hands out
 * (user, session, terminal) and the payload in data. Gson reads the fields by their names.
 */
public class ResponseInfoBase<T> {

    public int seqId;
    /** 1 when the request succeeded. */
    public int status;
    public int errorCode;
    public String errorDesc = "";
    public String userId;
    public String sessionId;
    public String termId;
    public T data;

    public int getSeqId() {
        return seqId;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTermId() {
        return termId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Parses a reply whose data is of class clazz. Returns null for an empty string.
     */
    public static <D> ResponseInfoBase<D> fromJson(String json, Class<D> clazz) {
        Type type = new ParameterizedTypeImpl(ResponseInfoBase.class, new Type[]{clazz});
        return new Gson().fromJson(json, type);
    }

    public String toJson(Class<T> clazz) {
        Type type = new ParameterizedTypeImpl(ResponseInfoBase.class, new Type[]{clazz});
        return new Gson().toJson(this, type);
    }
}
