/*
 * Wraps an inner adapter of three text rows in RecyclerViewAdapterLoadMoreWrapper and checks the
 * one footer position that the wrapper adds after them. The footer's view type follows the state
 * set by showRetry and showEnd and by a tap on the retry footer. View holders come straight from
 * onCreateViewHolder, not from a layout pass, so a click on one runs the listener the wrapper
 * attached when it created it. The second test checks which state wins when the load-more listener
 * itself changes the state during a retry tap.
 */
package com.peldavex.mobile.cibn.common.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The load-more footer of RecyclerView lists: loading, retry (tap reloads), end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreWrapperTest {

    /**
     * Fixed three-row adapter; ViewHolder is abstract, so an empty anonymous subclass wraps each
     * bare TextView.
     */
    static class Inner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item" + position);
        }

        @Override
        public int getItemCount() {
            // Three rows put the footer at position 3 and make the wrapper report 4 items.
            return 3;
        }
    }

    @Test
    public void footerFollowsState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final RecyclerViewAdapterLoadMoreWrapper wrapper = new RecyclerViewAdapterLoadMoreWrapper(activity, new Inner());
        final int[] loads = {0};
        wrapper.setOnLoadMoreListener(new RecyclerViewAdapterLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.setAdapter(wrapper);

        // 3 inner rows plus 1 footer.
        assertEquals(4, wrapper.getItemCount());
        // A new wrapper starts in the loading state with no call needed.
        assertEquals(RecyclerViewAdapterLoadMoreWrapper.TYPE_LOADING, wrapper.getItemViewType(3));
        // The list is passed as parent, so the footer view is built with the list's context.
        RecyclerView.ViewHolder loading = wrapper.onCreateViewHolder(list, RecyclerViewAdapterLoadMoreWrapper.TYPE_LOADING);
        assertNotNull(loading.itemView);

        wrapper.showRetry();
        assertEquals(RecyclerViewAdapterLoadMoreWrapper.TYPE_RETRY, wrapper.getItemViewType(3));
        RecyclerView.ViewHolder retry = wrapper.onCreateViewHolder(list, RecyclerViewAdapterLoadMoreWrapper.TYPE_RETRY);
        // Tapping the retry footer must call the listener once and turn the footer back into
        // loading.
        retry.itemView.performClick();
        assertEquals(1, loads[0]);
        assertEquals(RecyclerViewAdapterLoadMoreWrapper.TYPE_LOADING, wrapper.getItemViewType(3));

        wrapper.showEnd();
        assertEquals(RecyclerViewAdapterLoadMoreWrapper.TYPE_END, wrapper.getItemViewType(3));
        View end = wrapper.onCreateViewHolder(list, RecyclerViewAdapterLoadMoreWrapper.TYPE_END).itemView;
        assertNotNull(end);
    }

    @Test
    public void retryKeepsResultSetByListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final RecyclerViewAdapterLoadMoreWrapper wrapper = new RecyclerViewAdapterLoadMoreWrapper(activity, new Inner());
        wrapper.setOnLoadMoreListener(new RecyclerViewAdapterLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The listener moves the footer to its end state while the retry tap is still
                // being handled.
                wrapper.showEnd();
            }
        });
        list.setAdapter(wrapper);

        wrapper.showRetry();
        wrapper.onCreateViewHolder(list, RecyclerViewAdapterLoadMoreWrapper.TYPE_RETRY).itemView.performClick();
        // The footer stays at end; if the wrapper switched to loading after calling the listener,
        // this would read TYPE_LOADING instead.
        assertEquals(RecyclerViewAdapterLoadMoreWrapper.TYPE_END, wrapper.getItemViewType(3));
    }
}
