/*
 * Declares a support-library fragment with no members or behavior of its own.
 */
package com.peldavex.mobile.cibn.fragment;

import android.support.v4.app.Fragment;

public class EmptyFragment extends Fragment {}
