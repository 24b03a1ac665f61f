package com.peldavex.mobile.cibn.uploadvideo;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;

/**
 * Toggles one tag chip. It holds that chip's text and background views so only that chip is
 * restyled.
 */
class UploadVideoActivity$4 implements View.OnClickListener {
    final UploadVideoActivity activity;
    final RelativeLayout tagLayout;
    final TextView tagsTv;

    UploadVideoActivity$4(UploadVideoActivity outer, TextView textView, RelativeLayout layout) {
        super();
        this.activity = outer;
        this.tagsTv = textView;
        this.tagLayout = layout;
    }

    public void onClick(View view) {
        // The index was stored by renderTags; allTags must keep the same order after rendering.
        int value = ((Integer) view.getTag(R.id.vo)).intValue();
        if (this.activity.selectedTags.contains(this.activity.allTags.get(value))) {
            this.activity.selectionChanged = false;
        } else {
            this.activity.selectionChanged = true;
        }
        if (this.activity.selectionChanged) {
            this.activity.selectedTags.add(this.activity.allTags.get(value));
            this.tagsTv.setTextColor(Color.rgb(255, 114, 0));
            this.tagLayout.setBackgroundResource(R.drawable.cN);
        } else {
            // remove(Object) drops only the first occurrence, so a tag present twice stays
            // selected after one tap.
            this.activity.selectedTags.remove(this.activity.allTags.get(value));
            this.tagsTv.setTextColor(Color.rgb(98, 98, 98));
            this.tagLayout.setBackgroundResource(R.drawable.ie);
        }
        this.activity.lastPosition = value;
    }
}
