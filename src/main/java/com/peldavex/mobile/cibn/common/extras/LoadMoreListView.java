/*
 * A ListView that appends one footer row and uses it to page in more data. When a scroll comes to
 * rest with the footer row in view, the scroll listener switches the footer to its loading state
 * and calls the registered OnLoadMoreListener. After that load, the caller picks the next footer
 * state with showLoading, showRetry, showNoMore or hideFooter. The flags those methods set decide
 * whether the next scroll stop or a tap on the retry view starts another load. onMeasure also
 * forces the list to measure its full content height.
 */
package com.peldavex.mobile.cibn.common.extras;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peldavex.mobile.cibn.common.R;

/**
 * 带底部加载更多的ListView
 * Use:
 * <pre>
 * mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
 *     @Override
 *     public void onLoadMore() {
 *     //装载数据;
 *     }
 * });
 * </pre>
 */
public class LoadMoreListView extends ListView {
    Context context;
    /**
     * Wrapper row added as the list footer. It holds the inflated layout, whose three frames are
     * loading, retry and no-more; each show method makes exactly one of them visible.
     */
    private LinearLayout footerView;

    private FrameLayout loadingView;
    private FrameLayout retryView;
    private FrameLayout noMoreView;
    
    private ImageView loadingIcon;

    /**
     * May be null. Both the scroll trigger and the retry tap check it before calling.
     */
    OnLoadMoreListener loadMoreListener;
    /**
     * Written by onScroll with the footer row already subtracted. When scrolling stops it is
     * compared against the last row before the footer.
     */
    int lastVisiblePosition;

    /**
     * retryEnabled only gates the retry tap. hasMore and autoLoad must both be true for a scroll
     * stop to start a load.
     */
    boolean retryEnabled = false;
    boolean hasMore = true;
    boolean autoLoad = true;

    public LoadMoreListView(Context context) {
        super(context);
        initViews(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Called from every constructor, so the footer is in place before any adapter can be set on
     * the list.
     */
    private void initViews(Context context) {
        this.context = context;

        footerView = new LinearLayout(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The inflated view is not attached here, but passing footerView gives its root layout
        // params that match a LinearLayout before addView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.cR, footerView, false);
        footerView.addView(view);

        loadingView = (FrameLayout) footerView.findViewById(R.id.ak);
        retryView = (FrameLayout) footerView.findViewById(R.id.al);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null && retryEnabled) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
        noMoreView = (FrameLayout) footerView.findViewById(R.id.am);
        loadingIcon = (ImageView) footerView.findViewById(R.id.bg);
        ((AnimationDrawable)loadingIcon.getDrawable()).start();
        // INVISIBLE keeps the footer's height in the layout while hiding it; hideFooter uses GONE
        // to drop that space.
        footerView.setVisibility(View.INVISIBLE);
        // Not selectable: a tap on the footer reaches no item-click listener as a row past the data.
        addFooterView(footerView, null, false);
        // The list's own scroll listener drives auto-loading. A later setOnScrollListener call
        // replaces it, and auto-loading then stops.
        setOnScrollListener(scrollListener);
    }

    private AbsListView.OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getAdapter() returns the footer-wrapping adapter, whose count includes the footer.
            // For example, 20 data rows plus 1 footer give a count of 21, and 21 - 1 - 1 = 19, the
            // last data row.
            if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition == LoadMoreListView.this.getAdapter().getCount() - getFooterViewsCount() - 1
                    && autoLoad && hasMore && LoadMoreListView.this.loadMoreListener != null) {
                // The footer shows loading and the flags reset before the listener starts its
                // work.
                showLoading();
                LoadMoreListView.this.loadMoreListener.onLoadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The result matches the last data row only when the footer itself is on screen. With
            // rows 12 to 20 visible (footer at 20), 12 + 9 - 2 = 19 matches. With rows 12 to 19
            // visible, the result is 18 and no load starts.
            lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1; // 1 for footer view.
        }
    };

    public LoadMoreListView showLoading() {
        retryEnabled = false;
        hasMore = true;
        autoLoad = true;

        footerView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        noMoreView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Keeps autoLoad and hasMore true, so a tap on the retry view or another scroll stop at the
     * bottom tries the load again.
     */
    public LoadMoreListView showRetry() {
        retryEnabled = true;
        hasMore = true;
        autoLoad = true;

        footerView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.VISIBLE);
        noMoreView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        return this;
    }

    /**
     * autoLoad false stops scroll-triggered loads, while the no-more view stays on screen.
     */
    public LoadMoreListView showNoMore() {
        retryEnabled = false;
        hasMore = true;
        autoLoad = false;

        footerView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        noMoreView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Both flags false turn off scroll loading, and GONE removes the footer's space from the list.
     */
    public LoadMoreListView hideFooter() {
        hasMore = false;
        autoLoad = false;

        retryView.setVisibility(View.GONE);
        noMoreView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        return this;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingIcon != null) loadingIcon.clearAnimation();
    }


    /**
     * True from onMeasure until the next onLayout. isMeasuring reports it.
     */
    private boolean measuring = false;


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the MeasureSpec size bits. With
        // AT_MOST, ListView measures its rows up to that bound, so the list reports the height of
        // all its content rather than one screen.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    public boolean isMeasuring() {
        return measuring;
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
