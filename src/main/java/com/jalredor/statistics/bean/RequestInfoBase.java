/*
 * Holds the common envelope for statistics reports: protocol, terminal, user, session, client,
 * location and network fields, plus a generic data payload. Instance fields start with defaults
 * taken from the static constants or fixed strings, and callers overwrite them through setters
 * before serializing. fromJson and toJson pass Gson a hand-built ParameterizedType so that the
 * payload's concrete class survives type erasure.
 */
package com.jalredor.statistics.bean;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 *
 * @describe: 上报参数请求基类
 */
public class RequestInfoBase<T> {


  /**
   * Gson skips static fields by default, so these constants reach the JSON only through the
   * instance fields initialized from them.
   */
  public static final String PROTOVER = "2.0";

  /**终端设备类型*/
  public static final int  TERMCLASS = 4 ;

  /** 终端操作系统类型*/

  public static final int TERMTYPE = 2;
  /**
   * 业务流水号 serial number（int） 描述：每次调用的流水号
   */
  public int seqId = 1;

  /**
   * 协议版本号	protocol version（string）
   */
  public String protover = PROTOVER;

  /**
   * 终端ID	term id（string）
   */
  public String termId = "0";

  /**
   * 用户ID
   */
  public String userId = "0";

  /**
   * 会话ID
   */
  public String sessionId ="";

  /**
   * 设备唯一标识码
   */
  public String termNo = "";

  /**
   * 终端设备分类编码
   */
  public int termClass = TERMCLASS;
  /**
   * 操作系统类别编码
   */
  public int termType = TERMTYPE;

  /**
   * 终端软件信息
   */
  public String cliver = "";

  /**
   * 业务请求的内容
   */
  public T data = null;

  /**
   * 位置信息：媒体终端的位置信息，格式：经纬度
   */
  public String location;

  /**
   * 网络类型
   */
  public String netType;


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
   * Passing EventBean.class parses json as RequestInfoBase<EventBean>, so data becomes an
   * EventBean rather than a generic map. The returned reference is raw, so callers cast the result
   * of getData themselves.
   */
  public static RequestInfoBase fromJson(String json, Class clazz){
    return new Gson().fromJson(json, type(RequestInfoBase.class, clazz));
  }

  /**
   * clazz must be the class of T so that Gson serializes data by that class's fields, because T is
   * erased at run time.
   */
  public String toJson(Class<T> clazz){
    return new Gson().toJson(this,type(RequestInfoBase.class, clazz));
  }

  //自定义对象  Gson获取对象类型方法
  static ParameterizedType type(final Class raw, final Type... args) {
    // Builds an anonymous ParameterizedType describing raw<args>, for example
    // RequestInfoBase<EventBean>, which Gson reads to resolve the type variable T.
    return new ParameterizedType() {
      public Type getRawType() {
        return raw;
      }

      public Type[] getActualTypeArguments() {
        return args;
      }

      public Type getOwnerType() {
        // The owner is null because the described class is top level, not nested.
        return null;
      }
    };
  }

  /**
   * netType and location have no default and stay null until set, and by default Gson leaves null
   * fields out of the JSON.
   */
  public String getNetType() {
    return netType;
  }

  public void setNetType(String netType) {
    this.netType = netType;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }
}
