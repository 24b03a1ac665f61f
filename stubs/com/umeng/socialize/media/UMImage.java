/* Stand-in for UMeng social share (com.umeng.socialize), which no registry serves: no share client is reached; a share answers through its listener, the share board lets the callback pick the first offered platform. */
package com.umeng.socialize.media;

import android.content.Context;

/** A share picture given by its address. */
public class UMImage {
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String toUrl() {
        return imageUrl;
    }
}
