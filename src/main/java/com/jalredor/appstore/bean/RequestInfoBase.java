/*
 * Generic request or response envelope: header fields with default values plus a data payload of
 * type T. fromJson and toJson build the type RequestInfoBase<clazz> through ParameterizedTypeImpl
 * and hand it to a new Gson, so the payload is read as clazz instead of a generic map. Gson reads
 * and writes the public fields directly; the getters and setters are for Java callers.
 */
package com.jalredor.appstore.bean;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class RequestInfoBase<T> {

	/**
	 * These defaults go out unless a setter or direct assignment changes them; the implicit no-arg
	 * constructor lets Gson keep a default when the key is absent from the input.
	 */
	public int seqId = 1;
	public String protover = "2.0";
	public String termId = "0";
	public String userId = "0";
	public String sessionId = "";
	public String termNo = "";
	public int termClass = 4;
	public int termType = 2;
	public String cliver = "";
	/**
	 * Null until set; fromJson fills it as an instance of the class it was given.
	 */
	public T data = null;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
	 * 从json中生成实体
	 */
	public static RequestInfoBase fromJson(String json, Class clazz) {
		final Gson gson = new Gson();
		// Example: fromJson(json, VideoRecmdList.class) gives Gson
		// RequestInfoBase<VideoRecmdList>, so data becomes a VideoRecmdList; the return type is
		// raw, so callers cast data themselves.
		final Type tType = type(RequestInfoBase.class, clazz);
		return gson.fromJson(json, tType);
	}

	public String toJson(Class<T> clz) {
		final Gson gson = new Gson();
		final Type tType = type(RequestInfoBase.class, clz);
		// Uses the same parameterized type that fromJson builds, so writing and reading agree on
		// data's type.
		return gson.toJson(this, tType);
	}

	/**
	 * Varargs accepts one or more type arguments; each call creates a new ParameterizedTypeImpl.
	 */
	static ParameterizedType type(final Class raw, final Type... args) {
		return new ParameterizedTypeImpl(raw, args);
	}
}
