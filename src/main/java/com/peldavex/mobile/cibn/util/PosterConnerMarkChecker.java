/*
 * Static entry points that pass a view to the poster corner-mark proxy when it has a plain tag, or
 * to a new panorama mark when it has a tag under the R.integer.p key. Views without the tag are
 * left untouched, and the remaining methods forward to these two.
 */
package com.peldavex.mobile.cibn.util;

import android.view.View;

import com.peldavex.mobile.cibn.R;

public class PosterConnerMarkChecker {
	public static void applyPosterMark(View view){
        if (view!=null&&view.getTag()!=null) {
            PosterConnerMarkProxy.getInstance().applyMark(view);
        }
	}

    public static void applyPanoramaMark(View view){
        if (null == view || null == view.getTag(R.integer.p)) return;
        PanoramaConnerMarkProxy mark = new PanoramaConnerMarkProxy();
        mark.applyMark(view);
    }

    // ---- the same marks under the names the lists use

    public static void check(View view) {
        applyPosterMark(view);
    }

    public static void checkCornerMark(View view) {
        applyPosterMark(view);
    }

    public static void checkConnerMark(View view) {
        applyPosterMark(view);
    }

    public static void check3dMark(View view) {
        applyPanoramaMark(view);
    }
}
