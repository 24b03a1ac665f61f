// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

/** Takes a picture with the device camera into a file and reports it to a TakeResultListener. */
public interface TakePhoto {

	/** Opens the camera, writing the picture to outPutUri. */
	void onPickFromCapture(Uri outPutUri);

	/** Sets the options. */
	void setTakePhotoOptions(TakePhotoOptions options);

	/** Sets compression (and whether to show progress). */
	void onEnableCompress(CompressConfig config, boolean showCompressDialog);

	/** Restores state. */
	void onCreate(Bundle savedInstanceState);

	/** Saves state. */
	void onSaveInstanceState(Bundle outState);

	/** Hands the camera's result over. */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	interface TakeResultListener {
		void takeSuccess(TResult result);

		void takeFail(TResult result, String msg);

		void takeCancel();
	}
}
