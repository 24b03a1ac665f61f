// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.permission;

/** Wraps a TakePhoto so each call is first checked with the InvokeListener; the stand-in grants all, so calls go straight through. */
public class TakePhotoInvocationHandler {
	private final InvokeListener listener;

	private TakePhotoInvocationHandler(InvokeListener listener) {
		this.listener = listener;
	}

	public static TakePhotoInvocationHandler of(InvokeListener listener) {
		return new TakePhotoInvocationHandler(listener);
	}

	/** Returns the object to call (the TakePhoto itself). */
	public Object bind(Object takePhoto) {
		return takePhoto;
	}
}
