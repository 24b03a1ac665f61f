// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.model;

import java.util.ArrayList;

/** The pictures one take produced. */
public class TResult {
	private final ArrayList<TImage> images = new ArrayList<TImage>();

	public static TResult of(TImage image) {
		TResult result = new TResult();
		result.images.add(image);
		return result;
	}

	public ArrayList<TImage> getImages() {
		return images;
	}
}
