/*
 * Shows the items of one group as a list that grows page by page when the user pulls up. The group
 * name and id come from the "NAME" and "GROUPID" intent extras. loadPage posts a "getGroupVideos"
 * request for the current page, and its callback either shows the empty or error containers or
 * hands a non-empty video list to showDetails. showDetails creates the adapter on the first batch
 * and appends later ones. page and hasMore advance only when a full page comes back, and a short
 * page stops further requests.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.FoundMapDetailsAdapter;
import com.peldavex.mobile.cibn.beans.found.MapDetailsInfo;
import com.peldavex.mobile.cibn.beans.found.MapDetailsRequest;
import com.peldavex.mobile.cibn.beans.found.MapDetailsResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集详情页
 *
 */
public class FoundMapDetailsActivity extends Activity implements View.OnClickListener {

    private String groupName = "";
    /**
     * -1 marks a missing group. It stays -1 when the GROUPID extra is absent or not a number, and
     * loadPage then closes the activity.
     */
    private long groupId = -1;

    private FoundMapDetailsAdapter adapter;


    PullToRefreshListView listView;
    RelativeLayout emptyContainer;
    LinearLayout errorContainer, progressContainer;
    /**
     * page is the next page index to request, starting at 0; pageSize is the batch size sent to
     * the server and also the test for whether more pages exist.
     */
    int page = 0, pageSize = 10;
    boolean hasMore = true;

    private List<MapDetailsInfo> details = new ArrayList<MapDetailsInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_found_map_details);

        groupName = getIntent().getStringExtra("NAME");
        try {
            // Long.parseLong throws NumberFormatException for null as well as for non-numeric
            // text, so both cases land in the catch.
            groupId = Long.parseLong(getIntent().getStringExtra("GROUPID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // initViews has to run before the first loadPage because the response callback uses
        // listView and the containers.
        initViews();
        loadPage(page);
    }


    public void initViews() {

        findViewById(R.id.iv_back).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(groupName);

        emptyContainer = (RelativeLayout) findViewById(R.id.rl_empty_container);
        emptyContainer.setVisibility(View.GONE);
        errorContainer = (LinearLayout) findViewById(R.id.ll_error_container);
        progressContainer = (LinearLayout) findViewById(R.id.ll_progress_container);

        listView = (PullToRefreshListView) findViewById(R.id.lv_map_details);

        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);//上拉加载
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once a short page has cleared hasMore, a pull-up just ends the refresh animation
                // without sending a request.
                if (hasMore) loadPage(page);
                else refreshView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * 显示详情数组
     *
     * @param details 详情列表
     */
    public void showDetails(List<MapDetailsInfo> details) {
        listView.onRefreshComplete();

        // Branching on the current list size means the adapter is created on the first non-empty
        // batch. After that, the adapter's list is the first batch's list object, and later
        // batches are appended to it.
        if (this.details.size() > 0) {
            this.details.addAll(details);
            adapter.notifyDataSetChanged();
        } else {
            this.details = details;
            adapter = new FoundMapDetailsAdapter(this, this.details);
            listView.setAdapter(adapter);
        }
    }


    /**
     * 加载分页数据
     *
     * @param targetPage 目标页数
     */

    public void loadPage(final int targetPage) {
        if (groupId == -1) {
            Toast.makeText(this, "该分组已被删除", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        APIHttpUtils.getInstance().postObject("getGroupVideos", new MapDetailsRequest(groupId, targetPage, pageSize), new APIHttpCallback() {
            @Override
            public void onResult(String json, HttpException exception, String errorMsg) {
                // An empty body counts as failure: refreshing stops, both the empty and error
                // containers are shown, and the progress view is hidden.
                if (json.equals("")) {
                    listView.onRefreshComplete();
                    emptyContainer.setVisibility(View.VISIBLE);
                    errorContainer.setVisibility(View.VISIBLE);
                    progressContainer.setVisibility(View.GONE);
                    return;
                }


                ResponseInfoBase<MapDetailsResponse> info = ResponseInfoBase.fromJson(json, MapDetailsResponse.class);
                MapDetailsResponse response = info.data;

                // A non-empty link in the response only ends the refresh; the list is left
                // unchanged.
                if (response.getLink() != null && !response.getLink().equals("")) {
                    listView.onRefreshComplete();
                } else {
                    if (response.getVideoList() == null || response.getVideoList().size() == 0) {
                        listView.onRefreshComplete();
                        emptyContainer.setVisibility(View.VISIBLE);
                        errorContainer.setVisibility(View.GONE);
                        progressContainer.setVisibility(View.GONE);
                    } else {
                        // Example with pageSize 10: a batch of 10 moves page from 0 to 1 and keeps
                        // hasMore true; a batch of 7 leaves page alone and sets hasMore false.
                        if (response.getVideoList().size() == pageSize) {
                            page++;
                            hasMore = true;
                        } else hasMore = false;

                        showDetails(response.getVideoList());
                    }
                }
            }
        });
    }
}
