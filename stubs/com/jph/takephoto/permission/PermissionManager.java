// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

/** Permission answers for TakePhoto calls. The stand-in asks for nothing: calls are granted. */
public class PermissionManager {

	public enum TPermissionType {
		GRANTED, DENIED, WAIT, NOT_NEED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED
	}

	/** Checks the permissions a method needs. */
	public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
		return TPermissionType.GRANTED;
	}

	/** Reads a permission request's result. */
	public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults == null || grantResults.length == 0) return TPermissionType.NOT_NEED;
		for (int r : grantResults) {
			if (r != PackageManager.PERMISSION_GRANTED) return TPermissionType.DENIED;
		}
		return TPermissionType.GRANTED;
	}

	/** Acts on a permission result: a denial is reported as a failed take. */
	public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
			TakePhoto.TakeResultListener listener) {
		if (type == TPermissionType.DENIED) {
			listener.takeFail(null, "permission denied");
		}
	}
}
