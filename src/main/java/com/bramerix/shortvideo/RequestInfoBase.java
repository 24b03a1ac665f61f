/*
 * Generic request envelope: common client fields with defaults from Constants, plus a typed data
 * payload, serialized by Gson. BaseRequestParams fills it through the setters. fromJson and toJson
 * use type() to build the parameterized type RequestInfoBase<dataClass>, so Gson knows the
 * concrete class of data.
 */
package com.bramerix.shortvideo;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class RequestInfoBase<T> {
    /**
     * Gson reads and writes these public fields directly; the getters and setters only wrap them.
     */
    public int seqId = 1;
    public String protover = Constants.PROTOVER;
    public String termId = Constants.DEFAULT_TERMID;// 设备id
    public String userId = Constants.DEFAULT_USERID;
    public String sessionId = "";
    public String termNo = "";// 设备唯一标识
    public int termClass = Constants.TERMCLASS;
    public int termType = Constants.TERMTYPE;
    public String cliver = "";// 客户端版本
    /**
     * Unlike the other string fields, imsi has no default and stays null unless it is set.
     */
    public String imsi;
    public T data = null;// 请求parameter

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
     * With only the raw class, Gson would treat T as Object and leave data as generic maps.
     * Passing dataClass lets it build the real payload type.
     */
    public static RequestInfoBase fromJson(String json, Class dataClass) {
        return new Gson().fromJson(json, type(RequestInfoBase.class, dataClass));
    }

    public String toJson(Class<T> dataClass) {
        return new Gson().toJson(this, type(RequestInfoBase.class, dataClass));
    }
    /**
     * Minimal ParameterizedType over raw with the given arguments. The owner is null, which fits a
     * top-level class such as RequestInfoBase.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
