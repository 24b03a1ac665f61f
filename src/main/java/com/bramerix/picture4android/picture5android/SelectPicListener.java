/*
 * Single-method callback for a picture selection, carrying an isAdd flag.
 */
package com.bramerix.picture4android.picture5android;

public interface SelectPicListener {
  void onSelectPic(boolean isAdd);
}
