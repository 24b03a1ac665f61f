package com.peldavex.mobile.cibn.beans.response;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Envelope of every reply of the video app's servers: the answer's status and error, the ids the
 * server hands out (user, session, terminal) and the payload in data. Gson reads the fields by
 * their declared names.
 */
public class ResponseInfoBase<T> {

    /** Serial number of the request this answers. */
    public int seqId;

    /** 1 when the request succeeded, 0 when it failed. */
    public int status;

    /** 0 when there is no error. */
    public int errorCode;

    /** Text of the error; empty when there is none. */
    public String errorDesc = "";

    public int userId;

    public String sessionId;

    public String termId;

    /** Payload of the reply. */
    public T data;

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Same value as getErrorCode. */
    public int getCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Parses a reply whose data is of class clazz (the type is built by hand because the generic
     * argument is erased at runtime). Returns null for a null or empty json string.
     */
    public static <D> ResponseInfoBase<D> fromJson(String json, Class<D> clazz) {
        return new Gson().fromJson(json, type(ResponseInfoBase.class, clazz));
    }

    /** Writes this reply with data typed as clazz. */
    public String toJson(Class<T> clazz) {
        return new Gson().toJson(this, type(ResponseInfoBase.class, clazz));
    }

    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
