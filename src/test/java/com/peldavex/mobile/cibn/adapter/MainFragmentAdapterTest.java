/*
 * The tests build adapters against a bare Activity and check two things: MainFragmentAdapter's row
 * types after a refresh parsed with Gson from DATA, and the change notifications of the list
 * adapters. A RecyclerView.AdapterDataObserver records notifications as "inserted start+count"
 * style strings. In each update call a true argument replaces the list, which logs no range event
 * here, and false appends, which is reported as an insertion that starts at the old size.
 * ModelViewFragmentAdapter's tab switch removes the old video rows one at a time before inserting
 * the new page.
 */
package com.peldavex.mobile.cibn.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bramerix.adapter.NewPrintSelectAdapter;
import com.bramerix.entity.Resource;
import com.google.gson.Gson;
import com.peldavex.mobile.cibn.beans.found.MapDetailsInfo;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse;
import com.peldavex.mobile.cibn.home.holder.MainEntranceViewHolder;
import com.peldavex.mobile.cibn.home.holder.RecommendViewOneViewHolder;
import com.peldavex.mobile.cibn.video.adapter.ModelViewFragmentAdapter;
import com.peldavex.mobile.cibn.video.entity.DataWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home page list: module layouts pick the rows, a refresh puts the banner first and the entrance row second.
 * The video lists' adapters report an appended page as inserted rows, and a channel's tab switch
 * its dropped video rows as removed ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainFragmentAdapterTest {

    /**
     * Three modules with layouts 2, 4 and 9. Only the banner module has a result, and the "hot"
     * module carries moretype 2 and moreId 7.
     */
    private static final String DATA = "{\"recmdList\":["
            + "{\"id\":1,\"name\":\"banner\",\"layout\":2,\"moduleId\":1,\"results\":{\"list\":[{\"rid\":5,\"name\":\"v\",\"posterfid\":\"p\"}]}},"
            + "{\"id\":2,\"name\":\"hot\",\"layout\":4,\"moduleId\":2,\"moretype\":2,\"moreId\":7,\"results\":{\"list\":[]}},"
            + "{\"id\":3,\"name\":\"pic\",\"layout\":9,\"moduleId\":3,\"results\":{\"list\":[]}}]}";

    private Activity activity;
    private MainFragmentAdapter adapter;
    private RecyclerView parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // A new adapter per test, so no rows carry over.
        adapter = new MainFragmentAdapter(activity);
    }

    @Test
    public void refreshPutsBannerFirstAndEntranceSecond() {
        MainPageDataResponse data = new Gson().fromJson(DATA, MainPageDataResponse.class);
        // Three modules give four rows. The layout-2 banner comes first as view type 8, an
        // entrance row of type 99 comes second, and layouts 4 and 9 keep their numbers as view
        // types.
        adapter.addItems(data.getRecmdList(), true);
        assertEquals(4, adapter.getItemCount());
        assertEquals(8, adapter.getItemViewType(0));
        assertEquals(99, adapter.getItemViewType(1));
        assertEquals(4, adapter.getItemViewType(2));
        assertEquals(9, adapter.getItemViewType(3));
        // moretype and moreId are parsed from the JSON into their getters.
        assertEquals(2, data.getRecmdList().get(1).getMoreType());
        assertEquals(7, data.getRecmdList().get(1).getMoreId());

        // A second refresh with the same modules replaces the rows, so the count stays at 4.
        adapter.addItems(data.getRecmdList(), true);
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void appendedPagesAreReportedAsInsertions() {
        final List<String> events = new ArrayList<>();
        // Only range inserts and range changes are logged; any other notification leaves no entry,
        // which is why the refreshes below add nothing.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                events.add("changed " + start + "+" + count);
            }
        };
        LabelItemAdapter label = new LabelItemAdapter(activity);
        label.registerAdapterDataObserver(observer);
        // Refreshing with two items logs nothing; appending one logs "inserted 2+1", starting at
        // the old size 2.
        label.updateItems(Arrays.asList(new MapDetailsInfo(), new MapDetailsInfo()), true);
        label.updateItems(Arrays.asList(new MapDetailsInfo()), false);
        assertEquals(Arrays.asList("inserted 2+1"), events);
        VideoChannelItemList page = new VideoChannelItemList();
        VIPVideoHouseAdapter vip = new VIPVideoHouseAdapter(activity);
        vip.registerAdapterDataObserver(observer);
        vip.addItems(Arrays.asList(page.new VideoChannelItemBean()), true);
        // A refresh to one item followed by an append of two gives "inserted 1+2".
        vip.addItems(Arrays.asList(page.new VideoChannelItemBean(), page.new VideoChannelItemBean()), false);
        assertEquals(Arrays.asList("inserted 2+1", "inserted 1+2"), events);
        VideoListAdapter videos = new VideoListAdapter(activity);
        videos.registerAdapterDataObserver(observer);
        videos.updateItems(Arrays.asList(page.new VideoChannelItemBean()), true);
        // One item, then one appended: "inserted 1+1".
        videos.updateItems(Arrays.asList(page.new VideoChannelItemBean()), false);
        assertEquals(Arrays.asList("inserted 2+1", "inserted 1+2", "inserted 1+1"), events);
        ModelViewFragmentAdapter channel = new ModelViewFragmentAdapter(activity, null);
        channel.registerAdapterDataObserver(observer);
        // 7 is the DataWrapper type used for video rows here.
        channel.refresh(Arrays.asList(new DataWrapper(null, 7)), true);
        channel.refresh(Arrays.asList(new DataWrapper(null, 7), new DataWrapper(null, 7)), false);
        // Only the last event is checked: after one refreshed row, the two appended rows start at
        // 1.
        assertEquals("inserted 1+2", events.get(events.size() - 1));
        NewPrintSelectAdapter prints = new NewPrintSelectAdapter(activity, null);
        prints.registerAdapterDataObserver(observer);
        // One resource, then one appended, gives "inserted 1+1".
        prints.setData(Arrays.asList(new Resource()), true);
        prints.setData(Arrays.asList(new Resource()), false);
        assertEquals("inserted 1+1", events.get(events.size() - 1));
    }

    @Test
    public void aTabSwitchReportsTheDroppedVideoRowsAsRemoved() {
        final List<String> events = new ArrayList<>();
        ModelViewFragmentAdapter channel = new ModelViewFragmentAdapter(activity, null);
        // Filled before the observer is registered, so this initial refresh leaves no event.
        channel.refresh(Arrays.asList(new DataWrapper(null, 4), new DataWrapper(null, 8),
                new DataWrapper(null, 7), new DataWrapper(null, 7)), true);
        channel.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("removed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start + "+" + count);
            }
        });
        // The other tab's first page: [4, 8, 7, 7] becomes [4, 8, 7].
        channel.refreshWithType(Arrays.asList(new DataWrapper(null, 7)), false, 2);
        // The two type-7 rows are removed one by one at position 2, because the second moves up
        // into that slot after the first removal; the new page's row is then inserted at 2.
        assertEquals(Arrays.asList("removed 2+1", "removed 2+1", "inserted 2+1"), events);
    }

}
