/*
 * Callback for a tapped banner, given the zero-based item index.
 */
package com.jalredor.appstore.view;

public interface IBannerOnItemClickListener {
    void onItemClick(int currentItem);
}
