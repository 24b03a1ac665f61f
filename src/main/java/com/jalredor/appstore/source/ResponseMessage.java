/*
 * Carries an error code and text to ICallbackListener.onError. The factories fix -101 and -102 for
 * connection failures, and the message-only constructor uses -100.
 */
package com.jalredor.appstore.source;

public class ResponseMessage {
    int code;
    String message;
    /**
     * Leaves code at 0 and message at null. empty() returns one of these.
     */
    public ResponseMessage(){}
    public ResponseMessage(String message){
        this(-100, message);
    }

    public ResponseMessage(int code, String message){
        this.code = code;
        this.message = message;
    }

    public static ResponseMessage empty(){
        return new ResponseMessage();
    }

    public static ResponseMessage networkError(){
        return new ResponseMessage(-101, "网络连接错误");
    }

    public static ResponseMessage networkErrorDetailed(){
        return new ResponseMessage(-102, "网络连接错误!");
    }

    public String getMessage(){
        return this.message;
    }

    public int getCode(){
        return this.code;
    }
}
