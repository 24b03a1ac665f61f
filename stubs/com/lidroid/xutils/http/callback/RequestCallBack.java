// Stand-in for xUtils (com.lidroid.xutils) http.callback.RequestCallBack. Callers override onStart,
// onCancelled, onLoading, onSuccess and onFailure; HttpUtils calls them, always on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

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
