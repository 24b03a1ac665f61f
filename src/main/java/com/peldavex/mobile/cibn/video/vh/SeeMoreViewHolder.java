/*
 * Turns a tap on the row's image into an in-process broadcast asking for the next page. The click
 * listener set in the constructor calls broadcastTemplate with "next_page", and that method wraps
 * the name in a page intent sent through LocalBroadcastManager.
 */
package com.peldavex.mobile.cibn.video.vh;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.peldavex.mobile.cibn.R;

public class SeeMoreViewHolder extends RecyclerView.ViewHolder {
    ImageView moreButton;

    public SeeMoreViewHolder(View itemView) {
        super(itemView);

        moreButton = (ImageView) itemView.findViewById(R.id.od);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap always sends "next_page", so receivers tell it apart from other
                // templates by the "video_template" extra alone.
                broadcastTemplate("next_page");
            }
        });
    }

    /**
     * Only receivers registered with LocalBroadcastManager in this process get the
     * "com.peldavex.mobile.cibn.video.page" intent, with the template name under "video_template".
     */
    final void broadcastTemplate(String templateName) {
        Intent intent = new Intent("com.peldavex.mobile.cibn.video.page");
        intent.putExtra("video_template", templateName);
        LocalBroadcastManager.getInstance(itemView.getContext()).sendBroadcast(
                intent);
    }

}
