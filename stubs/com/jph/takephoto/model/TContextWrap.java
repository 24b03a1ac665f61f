// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.model;

import android.app.Activity;
import android.content.Intent;

/** The Activity or support Fragment that starts the camera and receives its result. */
public class TContextWrap {
	private final Activity activity;
	private final android.support.v4.app.Fragment fragment;

	private TContextWrap(Activity activity, android.support.v4.app.Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	public static TContextWrap of(Activity activity) {
		return new TContextWrap(activity, null);
	}

	public static TContextWrap of(android.support.v4.app.Fragment fragment) {
		return new TContextWrap(fragment.getActivity(), fragment);
	}

	public Activity getActivity() {
		return activity;
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		if (fragment != null) fragment.startActivityForResult(intent, requestCode);
		else activity.startActivityForResult(intent, requestCode);
	}
}
