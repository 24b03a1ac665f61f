// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/** Asked before a TakePhoto call whether its permissions are granted. */
public interface InvokeListener {
	PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
