// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.model;

/** One taken picture. */
public class TImage {
	private final String path;

	public TImage(String path) {
		this.path = path;
	}

	/** The picture's file path. */
	public String getOriginalPath() {
		return path;
	}
}
