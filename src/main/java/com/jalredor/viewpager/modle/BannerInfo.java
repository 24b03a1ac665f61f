package com.jalredor.viewpager.modle;

import java.io.Serializable;

/**
 * One page of a {@link com.jalredor.viewpager.LoopViewPagerContainer}: the poster address, its
 * title, the corner mark code and the 3D/panorama flag. {@code poster} is the same address as
 * {@code image}, and {@code is3D} the same flag as {@code is3d}.
 */
public class BannerInfo implements Serializable {
    public String image;
    public String poster;
    public String title;
    public int connerMark;
    public int is3d;
    public int is3D;

    public BannerInfo(String image, String title, int connerMark) {
        this(image, title, connerMark, 0);
    }

    public BannerInfo(String image, String title, int connerMark, int is3d) {
        this.image = image == null ? "" : image;
        this.poster = this.image;
        this.title = title;
        this.connerMark = connerMark;
        this.is3d = is3d;
        this.is3D = is3d;
    }
}
