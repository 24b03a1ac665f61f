package com.bramerix.widget;

import android.support.v7.widget.RecyclerView;

public class PictureRecyclerViewDivider extends RecyclerView.ItemDecoration {
}
