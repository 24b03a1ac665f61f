/*
 * Notifies a listener of a banner tap and gives the tapped item's position.
 */
package com.peldavex.mobile.cibn.view.base.impl;

/**
 * 轮播图回调
 */
public interface IBannerOnItemClickListener {
    public void onBannerItemClick(int position);
}
