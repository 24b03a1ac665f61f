/*
 * Creates image detail fragments whose argument Bundle carries a serializable Resource under
 * "fragment_resource" and its list position under "position". The layout id returned by
 * getLoadViewId is fragment_image_detail.
 */
package com.bramerix.fragment;

import android.os.Bundle;

import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;

public class ImageDetailFragment extends BaseImgFragment {
    public static ImageDetailFragment newInstance(Resource resource, int pos) {
        ImageDetailFragment imageDetailFragment = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_resource", resource);
        bundle.putInt("position", pos);
        imageDetailFragment.setArguments(bundle);
        return imageDetailFragment;
    }

    @Override
    public int getLoadViewId() {
        return R.layout.fragment_image_detail;
    }
}
