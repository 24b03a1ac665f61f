/*
 * Shows or hides a corner badge on a poster ImageView, chosen from an integer flag stored as the
 * view's tag under R.integer.p. Every proxy instance forwards to one shared static implementation,
 * created by the first constructor call.
 */
package com.peldavex.mobile.cibn.util;

import android.view.View;
import android.widget.ImageView;

import com.peldavex.mobile.cibn.R;

public class PanoramaConnerMarkProxy implements IPosterConnerMark {
    private static IPosterConnerMark delegate = null;

    public PanoramaConnerMarkProxy() {
        if (delegate == null)
            delegate = new PanoramaConnerMarkLocalImpl();
    }

    private static class PanoramaConnerMarkLocalImpl implements IPosterConnerMark {

        private final static int FLAG_PANORAMA = 0x01;
        private final static int FLAG_3D = 0x08;
        private final static int FLAG_VR = 0x20;

        @Override
        public void applyMark(View view) {
            if (view instanceof ImageView) {
                String tagValue = view.getTag(R.integer.p).toString();
                int flag = -1;
                // An empty tag means no flags, so the badge ends up hidden.
                if (tagValue.equals(""))
                    flag = 0;
                else {
                    try {
                        flag = Integer.parseInt(tagValue);
                    } catch (NumberFormatException e) {
                    }
                }
                showConnerMark(flag, (ImageView) view);
            }
        }

        private final int getConnerMarkResId(int flag) {
            int resId = -1;
            // Priority is 3D, then VR, then panorama: flag 0x21 (VR and panorama) gives
            // R.drawable.je, 0x09 gives R.drawable.jg, and 0 leaves the -1 sentinel.
            if ((flag & FLAG_3D) > 0)
                resId = R.drawable.jg;
            else {
                if ((flag & FLAG_VR) > 0) {
                    resId = R.drawable.je;
                } else {
                    if ((flag & FLAG_PANORAMA) > 0)
                        resId = R.drawable.jf;
                }
            }
            return resId;
        }

        private final void showConnerMark(int flag, ImageView img) {
            int resId = getConnerMarkResId(flag);
            // Resource ids are positive, so the -1 sentinel falls through to GONE, which also
            // frees the view's layout space.
            if (resId > 0) {
                img.setImageResource(resId);
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void applyMark(View view) {
        delegate.applyMark(view);
    }
}
