/*
 * Holds an item view and looks up no child views of its own.
 */
package com.peldavex.mobile.cibn.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class H5ViewHolder extends RecyclerView.ViewHolder {
    public H5ViewHolder(View itemView) {
        super(itemView);
    }
}
