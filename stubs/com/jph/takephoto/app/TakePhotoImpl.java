// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

/**
 * Starts the system camera (ACTION_IMAGE_CAPTURE) for a result and, when it returns OK, reports
 * the written file as the result's only image; a cancelled capture reports takeCancel. No
 * compression is done.
 */
public class TakePhotoImpl implements TakePhoto {

	static final int REQUEST_CAPTURE = 1003;
	private static final String KEY_URI = "takephoto_outPutUri";

	private final TContextWrap contextWrap;
	private final TakeResultListener listener;
	private Uri outPutUri;

	public TakePhotoImpl(Activity activity, TakeResultListener listener) {
		this.contextWrap = TContextWrap.of(activity);
		this.listener = listener;
	}

	public TakePhotoImpl(android.support.v4.app.Fragment fragment, TakeResultListener listener) {
		this.contextWrap = TContextWrap.of(fragment);
		this.listener = listener;
	}

	@Override
	public void onPickFromCapture(Uri uri) {
		outPutUri = uri;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		try {
			contextWrap.startActivityForResult(intent, REQUEST_CAPTURE);
		} catch (RuntimeException e) {
			listener.takeFail(null, "camera unavailable");
		}
	}

	@Override
	public void setTakePhotoOptions(TakePhotoOptions options) {
	}

	@Override
	public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			outPutUri = savedInstanceState.getParcelable(KEY_URI);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable(KEY_URI, outPutUri);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAPTURE) return;
		if (resultCode == Activity.RESULT_OK && outPutUri != null) {
			listener.takeSuccess(TResult.of(new TImage(outPutUri.getPath())));
		} else {
			listener.takeCancel();
		}
	}
}
