/*
 * Pages through the users of one activity in a pull-to-refresh list. initContent reads activityId
 * and loads page 0. Pulling down reloads page 0, and pulling up asks for the page after the last
 * one that loaded. load fetches and parses each page; only on a good response does it advance page
 * and merge the users into the list the adapter shows.
 */
package com.bramerix.picture4android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bramerix.adapter.UserAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.entity.User;
import com.bramerix.entity.UserInfo;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.NetUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * All users taking part in an activity (extra "activityId"), 20 a page; a tap opens the user's
 * page.
 */
public class DarenListActivity extends BaseActivity implements View.OnClickListener {

    private static final int PAGE_SIZE = 20;

    private int activityId;
    /**
     * The last page that loaded successfully. It moves only inside a good response, so a failed
     * pull-up retries the same next page. Example: after pages 0 and 1 have loaded, page is 1 and
     * pull-up requests page 2.
     */
    private int page = 0;
    /**
     * Shared with UserAdapter; it is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private final List<UserInfo> users = new ArrayList<UserInfo>();
    private UserAdapter adapter;
    private PullToRefreshListView listView;

    @Override
    protected int getWindowLayout() {
        return R.layout.daren_list;
    }

    @Override
    protected void initView() {
        findViewById(R.id.daren_list_back).setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.daren_list_view);
        adapter = new UserAdapter(this, users);
        listView.setAdapter(adapter);
        // BOTH turns on pull-down refresh as well as pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(0, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(page + 1, 2);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's own header row is position 0.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                // The bounds check skips taps on header or footer rows. Example: with one header,
                // position 3 gives index 2 and opens users.get(2).
                if (index >= 0 && index < users.size()) {
                    ActJumpUtils.jumpPersonPage(DarenListActivity.this, users.get(index).getUserId());
                }
            }
        });
    }

    @Override
    protected void initContent() {
        // A missing extra gives 0, and that 0 is still sent as the activity id.
        activityId = getIntent().getIntExtra("activityId", 0);
        load(0, 1);
    }

    /** type 1 replaces the list with page 0, 2 adds the next page. */
    private void load(final int requestPage, final int type) {
        // The callback uses adapter and listView from initView, so initView must have run before
        // any response arrives.
        NetUtils.HttpGet(NetUtils.ActivityIdPageAndSize(NetApi.GET_USER_LIST, activityId, requestPage, PAGE_SIZE),
                new HttpCallback<String>() {
                    @Override
                    public void onResponse(String s) {
                        User user = GsonUtil.fromJson(s, User.class);
                        // A failed parse, a non-zero status code or null data leaves both the list
                        // and page unchanged.
                        if (user != null && user.getStatusCode() == 0 && user.getData() != null) {
                            page = requestPage;
                            NetUtils.addList(users, user.getData(), type);
                            adapter.notifyDataSetChanged();
                        }
                        // Called on both the success path and the error path, so the pull
                        // indicator always stops.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(DarenListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.daren_list_back) {
            finish();
        }
    }
}
