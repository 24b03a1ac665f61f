/*
 * Empty support-library Fragment with no views or behaviour of its own.
 */
package com.bramerix.search.fragment;

import android.support.v4.app.Fragment;

public class PicSearchSuggestFragment extends Fragment{

}
