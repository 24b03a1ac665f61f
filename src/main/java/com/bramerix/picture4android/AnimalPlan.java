/*
 * Shows one topic's header (title, description, icon) and a grid of its images, fetched ten per
 * page from NetApi.SPECIALIMGLIST for the topic's album id. The Topic arrives as the serializable
 * "topic" intent extra in initContent, and every later step reads it, so initContent must run
 * before onResume and any pull gesture. Each resume clears the list and fetches page 0. Pulling
 * down refetches page 0, and pulling up advances apage while the server's total count allows.
 * Tapping a cell opens ImageDetialActivity with that Resource and intentType 2.
 */
package com.bramerix.picture4android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bramerix.adapter.SpecialImgAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.entity.Resource;
import com.bramerix.entity.SpecialImage;
import com.bramerix.entity.Topic;
import com.bramerix.net.NetWork;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.NetUtils;
import com.bramerix.widget.SiftGridView;

import java.util.ArrayList;
import java.util.List;

public class AnimalPlan extends BaseActivity implements View.OnClickListener {

    private SiftGridView mGridView;
    private ImageView mAnimalImage;
    private TextView mTitle;
    private TextView mContent;
    PullToRefreshScrollView pull_scroll;
    List<Resource> list = new ArrayList<Resource>();
    SpecialImgAdapter adapter;
    Topic topic;
    int apage = 0;//上拉加载位置变量
    /**
     * Total item count reported by the last response; pull-up compares it against (apage + 1) * 10
     * to decide whether another page exists.
     */
    int count = 0;

    @Override
    protected int getWindowLayout() {
        return R.layout.animal_plan;
    }

    @Override
    protected void initView() {
        findViewById(R.id.animal_plan_back).setOnClickListener(this);
        findViewById(R.id.animal_plan_share).setOnClickListener(this);
        mAnimalImage = (ImageView) findViewById(R.id.animal_plan_img);
        mTitle = (TextView) findViewById(R.id.animal_plan_title);
        mContent = (TextView) findViewById(R.id.animal_plan_content);
        mGridView = (SiftGridView) findViewById(R.id.animal_plan_gridview);
        adapter = new SpecialImgAdapter(AnimalPlan.this, list);
        mGridView.setAdapter(adapter);
        pull_scroll = (PullToRefreshScrollView) findViewById(R.id.pull_scroll);
        pull_scroll.setMode(PullToRefreshBase.Mode.BOTH);
        pull_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The request is made with page 0 before apage is reset. initHttp's own apage
                // parameter shadows the field, so this order does not change which page is
                // requested.
                initHttp(topic.getAlbumId(), 0, 10, 1);
                apage = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example with count 25: apage 0 gives 10 ≤ 25, so apage becomes 1; apage 1 gives
                // 20 ≤ 25, so it becomes 2; apage 2 gives 30 > 25, so the toast shows and page 2
                // is requested again with type 2.
                if ((apage + 1) * 10 <= count) {
                    apage++;
                } else {
                    Toast.makeText(AnimalPlan.this, "没有更多内容", Toast.LENGTH_SHORT).show();
                }
                initHttp(topic.getAlbumId(), apage, 10, 2);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resource resource = list.get((int) position);
                Intent intent = new Intent(AnimalPlan.this, ImageDetialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("resource", resource);
                bundle.putInt("intentType", 2);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initContent() {
        // The caller must supply a Topic under "topic", because the next lines and every later
        // request dereference it.
        topic = (Topic) getIntent().getSerializableExtra("topic");
        mTitle.setText(topic.getTitle());
        mContent.setText(topic.getDescription());
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean net = NetWork.isNetWork(AnimalPlan.this);
        if (net) {
            ImageLoaderUtils.showImg(topic.getIcons(), null, mAnimalImage, 1);
            // Clearing before the page-0 fetch means that returning to this screen reloads from
            // the first page rather than stacking the same items again.
            if (list.size() != 0) {
                list.clear();
            }
            initHttp(topic.getAlbumId(), 0, 10, 1);
        } else {
            Toast.makeText(AnimalPlan.this, "请检查错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**初始化网络
     *
     * @param type 1 为刷新，2 为加载更多
     */
    final void initHttp(int albumId, final int apage, int pagesize, final int type) {
        NetUtils.HttpGet(NetUtils.PageAndSize(NetApi.SPECIALIMGLIST, apage, pagesize) + "&albumId=" + albumId, new HttpCallback<String>() {

            @Override
            public void onError() {
                Toast.makeText(AnimalPlan.this, "请求错误", Toast.LENGTH_SHORT).show();
                pull_scroll.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                SpecialImage person = GsonUtil.fromJson(response, SpecialImage.class);
                // count is set before the status check, so even a non-zero status overwrites it
                // and changes what pull-up allows next.
                count = person.getCount();
                if (person.getStatusCode() == 0) {
                    // type is passed through so addList can tell a page-0 refresh from an appended
                    // page, and its return value becomes the list that the item click handler
                    // indexes.
                    list = NetUtils.addList(list, person.getData(), type);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(AnimalPlan.this, "请求失败", Toast.LENGTH_SHORT).show();
                    pull_scroll.onRefreshComplete();
                }
                pull_scroll.onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.animal_plan_back:
                finish();
                break;
        }
    }
}
