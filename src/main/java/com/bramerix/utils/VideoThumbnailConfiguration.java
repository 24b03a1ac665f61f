/*
 * Holds the settings VideoThumbnailLoader reads through its package-private fields. Built only
 * through Builder, which defaults to MINI_KIND and quality 80, and leaves the folder null.
 */
package com.bramerix.utils;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * Settings of VideoThumbnailLoader: thumbnail kind (MediaStore MINI_KIND/MICRO_KIND), JPEG quality
 * and the folder where made thumbnails are kept.
 */
public class VideoThumbnailConfiguration {

    final Context context;
    final int kind;
    final int quality;
    /**
     * When null, the loader keeps no thumbnail files and only caches bitmaps in memory.
     */
    final File saveBitmapFileDir;

    private VideoThumbnailConfiguration(Builder builder) {
        context = builder.context;
        kind = builder.kind;
        quality = builder.quality;
        saveBitmapFileDir = builder.saveBitmapFileDir;
    }

    public static class Builder {
        /**
         * Stores the application context when there is one, so the configuration does not hold an
         * Activity.
         */
        private final Context context;
        private int kind = MediaStore.Images.Thumbnails.MINI_KIND;
        private int quality = 80;
        private File saveBitmapFileDir;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setKind(int kind) {
            this.kind = kind;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setSaveBitmapFileDir(File dir) {
            this.saveBitmapFileDir = dir;
            return this;
        }

        public VideoThumbnailConfiguration build() {
            return new VideoThumbnailConfiguration(this);
        }
    }
}
