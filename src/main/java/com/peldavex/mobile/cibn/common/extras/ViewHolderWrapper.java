/*
 * Creates the footer view holders for the load-more adapter. Loading, end and retry types each get
 * their own inflated row, and any other type gets null so the caller can fall back to its inner
 * adapter. Each row container is built on first request and kept in a field, but getInstance
 * returns a new object on every call. A container is therefore reused only by holders created
 * through the same object, and stopAnimation affects only an icon created by that same object.
 */
package com.peldavex.mobile.cibn.common.extras;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldavex.mobile.cibn.common.R;

public class ViewHolderWrapper {
    /**
     * These values must match RecyclerViewAdapterLoadMoreWrapper's constants, because that class
     * passes its own view type straight to createViewHolder.
     */
    public static final int TYPE_LOADING = -1;
    public static final int TYPE_END = -2;
    public static final int TYPE_RETRY = -3;
    public static final int TYPE_HIDDEN = -4;

    private LinearLayout loadingContainer;
    private LinearLayout retryContainer;
    private LinearLayout endContainer;

    private ImageView loadingIcon;

    public static ViewHolderWrapper getInstance() {
        return new ViewHolderWrapper();
    }

    /**
     * 创建ViewHolder
     */
    public RecyclerView.ViewHolder createViewHolder(Context context, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Positive types skip all checks and return null. Zero and TYPE_HIDDEN also fall through
        // and return null.
        if(viewType <= 0) {
            if(viewType == TYPE_LOADING) {
                holder = createLoadingHolder(context);
            }
            else if(viewType == TYPE_END) {
                holder = createEndHolder(context);
            }
            else if(viewType == TYPE_RETRY) {
                holder = createRetryHolder(context);
            }
        }

        return holder;
    }

    /**
     * 创建加载动画
     */
    private RecyclerView.ViewHolder createLoadingHolder(Context context) {
        if(loadingContainer == null) {
            loadingContainer = new LinearLayout(context);
            // Inflates against the container without attaching, so the row gets LinearLayout
            // params, and then adds it explicitly.
            View view = LayoutInflater.from(context).inflate(R.layout.S, loadingContainer, false);
            loadingContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadingContainer.addView(view);
            loadingIcon = (ImageView) loadingContainer.findViewById(R.id.bg);
            ((AnimationDrawable) loadingIcon.getDrawable()).start();
        }

        return new ViewHolder(loadingContainer);
    }

    /**
     *  创建重新加载
     */
    private RecyclerView.ViewHolder createRetryHolder(Context context) {
        if(retryContainer == null) {
            retryContainer = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.cQ, retryContainer, false);
            retryContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            retryContainer.addView(view);
        }

        return new ViewHolder(retryContainer);
    }

    /**
     * 创建到底部
     */
    private RecyclerView.ViewHolder createEndHolder(Context context) {
        if(endContainer == null) {
            endContainer = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.cT, endContainer, false);
            endContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            endContainer.addView(view);
        }

        return new ViewHolder(endContainer);
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Does nothing unless this same object built the loading row.
        if(loadingIcon != null) loadingIcon.clearAnimation();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
