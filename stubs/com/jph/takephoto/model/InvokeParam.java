// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/** A call on TakePhoto held back until permissions are settled. */
public class InvokeParam {
	private final Object proxy;
	private final Method method;
	private final Object[] args;

	public InvokeParam(Object proxy, Method method, Object[] args) {
		this.proxy = proxy;
		this.method = method;
		this.args = args;
	}

	public Object getProxy() {
		return proxy;
	}

	/** The held-back method. */
	public Method getMethod() {
		return method;
	}

	public Object[] getArgs() {
		return args;
	}
}
