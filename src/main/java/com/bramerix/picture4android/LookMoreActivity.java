/*
 * Shows one album's pictures in a pull-to-refresh grid backed by a list that is shared with the
 * adapter. initContent reads the album id and title from the intent and loads page 0. Pulling down
 * reloads page 0, and pulling up asks for page + 1. A response is used only if it parses with
 * status 0 and non-null data; it then sets page, merges the data into the list through
 * NetUtils.addList with the load type, and refreshes the adapter. load uses gridView and adapter,
 * so initView must have run first.
 */
package com.bramerix.picture4android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.adapter.SpecialImgAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.entity.Resource;
import com.bramerix.entity.SpecialImage;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.NetUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * All pictures of one shop album (extras "albumId" and "title"), a page of 20 at a time; a tap
 * opens the picture's shop detail.
 */
public class LookMoreActivity extends BaseActivity implements View.OnClickListener {

    private static final int PAGE_SIZE = 20;

    private int albumId;
    /**
     * Last page that loaded successfully. A failed or rejected request leaves it unchanged, so the
     * next pull-up asks for the same page again.
     */
    private int page = 0;
    /**
     * The adapter holds this same list, so load changes it in place and then notifies the adapter;
     * item clicks index into it by position.
     */
    private final List<Resource> list = new ArrayList<Resource>();
    private SpecialImgAdapter adapter;
    private PullToRefreshGridView gridView;

    @Override
    protected int getWindowLayout() {
        return R.layout.look_more;
    }

    @Override
    protected void initView() {
        findViewById(R.id.look_more_back).setOnClickListener(this);
        gridView = (PullToRefreshGridView) findViewById(R.id.look_more_grid);
        adapter = new SpecialImgAdapter(this, list);
        gridView.setAdapter(adapter);
        // BOTH turns on pull-down, which reloads, and pull-up, which loads the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                load(0, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // After pages 0 and 1 have loaded, page is 1, so this asks for page 2 with type 2.
                load(page + 1, 2);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewShopImgActivity.JumpShopDetail(LookMoreActivity.this, list.get(position));
            }
        });
    }

    @Override
    protected void initContent() {
        // Falls back to 0 when the extra is absent; every request sends this id as albumId.
        albumId = getIntent().getIntExtra("albumId", 0);
        ((TextView) findViewById(R.id.look_more_title)).setText(getIntent().getStringExtra("title"));
        load(0, 1);
    }

    /** type 1 replaces the list with page 0, 2 adds the next page. */
    private void load(final int requestPage, final int type) {
        // The URL is NetApi.LOOKMORE with page and size from NetUtils.PageAndSize, followed by
        // &albumId=.
        NetUtils.HttpGet(NetUtils.PageAndSize(NetApi.LOOKMORE, requestPage, PAGE_SIZE) + "&albumId=" + albumId,
                new HttpCallback<String>() {
                    @Override
                    public void onResponse(String result) {
                        SpecialImage specialImage = GsonUtil.fromJson(result, SpecialImage.class);
                        if (specialImage != null && specialImage.getStatusCode() == 0 && specialImage.getData() != null) {
                            // page moves only here, after a good response, so it always names the
                            // last page merged into the list.
                            page = requestPage;
                            NetUtils.addList(list, specialImage.getData(), type);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs whether or not the response was accepted, so the pull indicator
                        // stops in both cases.
                        gridView.onRefreshComplete();
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(LookMoreActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        gridView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.look_more_back) {
            finish();
        }
    }
}
