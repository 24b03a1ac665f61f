// Stand-in for the copy of xUtils (com.third.lidroid.xutils) http.callback.RequestCallBack. Callers override either the
// short forms (a() start, b() cancelled, a(total,current,isUploading), a(ResponseInfo), a(HttpException,msg))
// or the plain names (onStart, onCancelled, onLoading, onSuccess, onFailure); the short forms call the
// plain ones, and HttpUtils calls the short forms, always on the main thread.
package com.third.lidroid.xutils.http.callback;

import com.third.lidroid.xutils.exception.HttpException;
import com.third.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    private Object userTag;

    public RequestCallBack() {
    }

    public RequestCallBack(Object userTag) {
        this.userTag = userTag;
    }

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    /** onStart */
    public void a() {
        onStart();
    }

    /** onCancelled */
    public void b() {
        onCancelled();
    }

    /** onLoading */
    public void a(long total, long current, boolean isUploading) {
        onLoading(total, current, isUploading);
    }

    /** onSuccess */
    public void a(ResponseInfo<T> responseInfo) {
        onSuccess(responseInfo);
    }

    /** onFailure */
    public void a(HttpException error, String msg) {
        onFailure(error, msg);
    }

    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onSuccess(ResponseInfo<T> responseInfo) {
    }

    public void onFailure(HttpException error, String msg) {
    }
}
