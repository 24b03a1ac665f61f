/*
 * Sends one GET or POST through xUtils with this object as its own callback, then parses the
 * response text into the caller's result object and reports the outcome to a listener. The
 * listener and result object are held in fields set by get or post, so an instance serves one
 * request at a time. Each finished request reaches the listener as onSuccess or onError, or onFail
 * for transport errors, always followed by onFinish.
 */
package com.jalredor.statistics.net;

import com.jalredor.statistics.common.BusinessNetConstant;
import com.jalredor.statistics.model.BusinessBaseObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

@SuppressWarnings("ALL")
public class BusinessHttpRequest<T extends BusinessBaseObject> extends RequestCallBack<String> {
	private BusinessResponseListener listener;
	private T baseObject;
	public void get(String url,BusinessResponseListener<T> listener,T baseObject)
	{
		this.listener=listener;
		this.baseObject=baseObject;
		final HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, this);
	}

	public void post(String url,RequestParams params,BusinessResponseListener<T> listener,T baseObject)
	{
		this.listener=listener;
		this.baseObject=baseObject;
		final HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, this);
	}


	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
			// Parsing runs before the listener check, so baseObject must be non-null even when no
			// listener is given.
			baseObject.parse(responseInfo.result);
		if (listener!=null)
	    {
			// A response that arrives but parses to an unavailable object goes to onError, which
			// differs from a transport failure going to onFail.
			if(!baseObject.isAvailable())
			{
				listener.onError(baseObject);
				listener.onFinish(baseObject);
			}
			else
			{
				listener.onSuccess(baseObject);
				listener.onFinish(baseObject);
			}
	    }

	}

	@Override
	public void onFailure(HttpException e, String s) {
		// Transport failures are marked with MSG_ERROR (-1), and the library's message string
		// becomes the error text.
		baseObject.setErrorCode(BusinessNetConstant.MSG_ERROR);
		baseObject.setErrorMsg(s);

		if (listener!=null)
		{
			listener.onFail(baseObject);
			listener.onFinish(baseObject);
		}

	};


}
