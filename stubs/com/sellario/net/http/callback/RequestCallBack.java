// Stand-in for the SellaRio HotCast VR content SDK (cn.sellario.hotcastsdk, com.sellario.net), which no
// registry serves: it requests the content server over plain HTTP and hands the reply text back.
package com.sellario.net.http.callback;

import com.sellario.net.exception.HttpException;
import com.sellario.net.http.ResponseInfo;

/** Gets the result of one request on the main thread. */
public abstract class RequestCallBack<T> {
    /** The request is about to go out. */
    public void onStart() {
    }

    /** Progress of the transfer. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
