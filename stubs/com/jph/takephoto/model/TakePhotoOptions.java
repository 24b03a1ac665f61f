// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.model;

/** Picking options (kept, not applied). */
public class TakePhotoOptions {
	private boolean withOwnGallery;
	private boolean correctImage;

	public static class Builder {
		private final TakePhotoOptions options = new TakePhotoOptions();

		/** Use the library's own gallery. */
		public Builder setWithOwnGallery(boolean withOwnGallery) {
			options.withOwnGallery = withOwnGallery;
			return this;
		}

		/** Correct the picture's rotation. */
		public Builder setCorrectImage(boolean correctImage) {
			options.correctImage = correctImage;
			return this;
		}

		public TakePhotoOptions create() {
			return options;
		}
	}
}
