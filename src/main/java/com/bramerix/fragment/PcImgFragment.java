/*
 * Declares an empty support-library Fragment with no layout or behavior.
 */
package com.bramerix.fragment;

import android.support.v4.app.Fragment;

public class PcImgFragment extends Fragment {
}
