package com.peldavex.mobile.cibn.adapter.PictureCommunity;

import android.content.Context;

import com.peldavex.mobile.cibn.beans.PictureCommunity.SpecItemInfo;

import java.util.List;

/**
 * The frame choices of the print order screen, shown like the size choices (SpecSizeAdapter):
 * the checked one is marked, those that cannot be chosen are grey.
 */
public class SpecFrameAdapter extends SpecSizeAdapter {

    public SpecFrameAdapter(Context context, List<SpecItemInfo> items) {
        super(context, items);
    }
}
