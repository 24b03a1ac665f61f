// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.model;

/** Size limits for compression. */
public class LubanOptions {
	private int maxSize;
	private int maxHeight;
	private int maxWidth;

	public static class Builder {
		private final LubanOptions options = new LubanOptions();

		/** Maximum file size in bytes. */
		public Builder setMaxSize(int maxSize) {
			options.maxSize = maxSize;
			return this;
		}

		/** Maximum height in pixels. */
		public Builder setMaxHeight(int maxHeight) {
			options.maxHeight = maxHeight;
			return this;
		}

		/** Maximum width in pixels. */
		public Builder setMaxWidth(int maxWidth) {
			options.maxWidth = maxWidth;
			return this;
		}

		public LubanOptions create() {
			return options;
		}
	}
}
