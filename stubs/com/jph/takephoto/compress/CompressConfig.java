// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery helper), not served by any registry. Names as the code calls them.
package com.jph.takephoto.compress;

import com.jph.takephoto.model.LubanOptions;

/** Compression settings (kept, not applied). */
public class CompressConfig {
	private LubanOptions lubanOptions;
	private boolean enableReserveRaw = true;

	public static CompressConfig ofLuban(LubanOptions options) {
		CompressConfig config = new CompressConfig();
		config.lubanOptions = options;
		return config;
	}

	/** Whether to keep the raw file. */
	public CompressConfig enableReserveRaw(boolean enableReserveRaw) {
		this.enableReserveRaw = enableReserveRaw;
		return this;
	}
}
