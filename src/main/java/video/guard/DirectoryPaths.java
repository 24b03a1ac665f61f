/*
 * Builds a fixed list of seven directory paths under a K3DX folder at the external storage root.
 * They cover the folder itself, its 3DCIM subfolder with CAMERA and VIDEO beneath it, and the
 * Video, Picture and Video/.cfg folders.
 */
package video.guard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DirectoryPaths {
	String rootPath;
	List directories;

	public DirectoryPaths() {
		this.rootPath = null;
		this.directories = null;
		// The root must be set before the add calls, since every entry is built from it.
		this.rootPath = StorageUtil.getExternalStoragePath();
		(this.directories = new ArrayList()).add(this.getK3dxDir());
		this.directories.add(this.getDcimDir());
		this.directories.add(this.getDcimDir() + File.separator + "CAMERA");
		this.directories.add(this.getDcimDir() + File.separator + "VIDEO");
		this.directories.add(this.getK3dxDir() + File.separator + "Video");
		this.directories.add(this.getK3dxDir() + File.separator + "Picture");
		this.directories.add(this.getK3dxDir() + File.separator + "Video" + File.separator + ".cfg");
	}

	private String getDcimDir() {
		return this.getK3dxDir() + File.separator + "3DCIM";
	}

	public final String getK3dxDir() {
		return this.rootPath + File.separator + "K3DX";
	}
}
