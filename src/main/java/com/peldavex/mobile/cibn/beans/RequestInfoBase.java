/*
 * Wraps a payload of type T in a request envelope of header fields such as seqId, protover, ids
 * and terminal codes, and converts whole envelopes to and from JSON with Gson. The constructor
 * sets every header to a fixed default, and callers overwrite what they need through the public
 * fields or setters before calling toJson. Both JSON methods pass a type built by type(), so Gson
 * sees the real payload class despite erasure.
 */
package com.peldavex.mobile.cibn.beans;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class RequestInfoBase<T> {
    public int seqId;

    public String protover;

    public String termId;

    public String userId;

    public String sessionId;

    public String termNo;

    public int termClass;

    public int termType;

    public String cliver;

    public T data;

    public String imsi;

    /**
     * data starts null, and a default Gson skips null fields, so toJson writes no data key until
     * setData has stored a payload.
     */
    public RequestInfoBase() {
        this.seqId = 1;
        this.protover = "2.0";
        this.termId = "0";
        this.userId = "0";
        this.sessionId = "";
        this.termNo = "";
        this.termClass = 4;
        this.termType = 2;
        this.cliver = "";
        this.data = null;
        this.imsi = "";
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public String getProtover() {
        return protover;
    }

    public void setProtover(String protover) {
        this.protover = protover;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTermNo() {
        return termNo;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public int getTermClass() {
        return termClass;
    }

    public void setTermClass(int termClass) {
        this.termClass = termClass;
    }

    public int getTermType() {
        return termType;
    }

    public void setTermType(int termType) {
        this.termType = termType;
    }

    public String getCliver() {
        return cliver;
    }

    public void setCliver(String cliver) {
        this.cliver = cliver;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


    /**
     * For fromJson(json, RegisterInfo.class) the type is RequestInfoBase<RegisterInfo>, so data is
     * built as a RegisterInfo; the return type is raw, so callers cast it to the parameterized
     * form.
     */
    @SuppressWarnings("unchecked")
    public static RequestInfoBase fromJson(String json, Class clazz) {
        return new Gson().fromJson(json, type(RequestInfoBase.class, clazz));
    }

    /**
     * The Class argument names T again, because the instance keeps no record of its payload class
     * at run time.
     */
    public String toJson(Class<T> clazz) {
        return new Gson().toJson(this, type(RequestInfoBase.class, clazz));
    }

    /**
     * 创建泛型的Class表达
     *
     * @param raw       泛型父类
     * @param arguments 泛型的实际参数
     */
    static ParameterizedType type(final Class raw, final Type... arguments) {
        // Returns an anonymous ParameterizedType whose raw type and arguments are exactly the
        // values passed in.
        return new ParameterizedType() {
            final Class rawType = raw;
            final Type[] typeArguments = arguments;

            @Override
            public Type getRawType() {
                return rawType;
            }

            // A null owner marks the type as not nested inside another class.
            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }
        };
    }
}
