package com.jalredor.viewpager.listener;

import com.jalredor.viewpager.modle.BannerInfo;

import java.util.ArrayList;

/**
 * Click on a banner page; position is the index into the banner list (not the looped pager
 * position).
 */
public interface OnBannerItemClickListener {
    void onBannerClick(int position, ArrayList<BannerInfo> banners);
}
