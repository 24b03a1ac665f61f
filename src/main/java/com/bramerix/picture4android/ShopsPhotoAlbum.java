/*
 * Shows a customer's photo album: the Customer passed in the launching intent supplies the title
 * and the header image, and a pull-to-refresh scroll view wraps a list whose rows come from paged
 * GET requests. initContent fires the first request, pulling down reloads page 0 and pulling up
 * asks for the next page. Each successful reply is merged into topicList through NetUtils.addList
 * before the adapter redraws. The page and count fields are shared between the pull callbacks and
 * the response handler.
 */
package com.bramerix.picture4android;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bramerix.adapter.ShopImgAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.entity.Customer;
import com.bramerix.entity.ShopImg;
import com.bramerix.entity.Topic;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.NetUtils;
import com.bramerix.widget.SiftListView;

import java.util.ArrayList;
import java.util.List;

public class ShopsPhotoAlbum extends BaseActivity implements View.OnClickListener {
    TextView mPhoto;
    private TextView mTitle;
    private ImageView mImgBack;
    private SiftListView mListView;
    private String url = NetApi.SHOPIMG;
    ShopImgAdapter adapter;
    /**
     * Backing list handed to the adapter; it is replaced by whatever NetUtils.addList returns on
     * each successful reply.
     */
    List<Topic> topicList = new ArrayList<>();
    PullToRefreshScrollView pull_scroll;
    /**
     * Zero-based index of the page last asked for on pull-up; pull-down resets it to 0.
     */
    int page = 0;
    /**
     * Number of items in topicList after the latest successful reply; pull-up compares it with the
     * page size of 10 to decide whether to advance page.
     */
    int count;
    Customer customer;

    @Override
    protected int getWindowLayout() {
        return R.layout.activity_shopalbum;
    }

    @Override
    protected void initView() {
        // The launching intent must carry a Customer under "customer"; getName is called on it at
        // once, so a missing extra throws there.
        customer = (Customer) getIntent().getSerializableExtra("customer");

        findViewById(R.id.shop_back).setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.shop_tv_title);
        mTitle.setText(customer.getName());
        mImgBack = (ImageView) findViewById(R.id.shop_img_back);
        mPhoto = (TextView) findViewById(R.id.shop_photo);
        mListView = (SiftListView) findViewById(R.id.shop_photo_listview);
        mListView.setFocusable(false);
        adapter = new ShopImgAdapter(this, topicList);
        mListView.setAdapter(adapter);

        pull_scroll = (PullToRefreshScrollView) findViewById(R.id.pull_scroll);
        // BOTH enables pull-down and pull-up, handled by the two callbacks below.
        pull_scroll.setMode(PullToRefreshBase.Mode.BOTH);
        pull_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reloads from page 0 with type 1, the same type the first load in initContent
                // uses.
                initHttp(customer.getCustomerId(), 0, 10, 1);
                page = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances only when the loaded items fill every page so far: with count 10 and
                // page 0, 1*10 <= 10 so page becomes 1; with count 7 the test fails, a toast shows
                // and the request below still goes out for the unchanged page.
                if ((page + 1) * 10 <= count) {
                    page++;
                } else {
                    Toast.makeText(ShopsPhotoAlbum.this, "没有更多内容", Toast.LENGTH_SHORT).show();
                }
                initHttp(customer.getCustomerId(), page, 10, 2);
            }
        });
    }

    @Override
    protected void initContent() {


        // The header image is scaled to the full screen width and a height of 203 dp converted to
        // pixels.
        int imgWidth = DisplayUtil.getScreenWidth(this);
        int imgHeight = DisplayUtil.dip2px(this, 203);
        initHttp(customer.getCustomerId(), 0, 10, 1);
        ImageLoaderUtils.showScaleImg(customer.getIcon(), null, mImgBack, 1, imgWidth, imgHeight);
    }

    final void initHttp(int customerId, int page, int size, final int type) {
        // The query comes from NetUtils.PageAndSize with the customer id appended, so the caller's
        // page and size pick the slice.
        String url = NetUtils.PageAndSize(NetApi.SHOPIMG, page, size)
                + "&customerId=" + customerId;
        NetUtils.HttpGet(url, new HttpCallback<String>() {
            @Override
            public void onResponse(String t) {
                ShopImg shopImg = GsonUtil.fromJson(t, ShopImg.class);
                if (shopImg.getStatusCode() == 0) {
                    // The label shows the size of this reply's batch, not of the merged list.
                    mPhoto.setText("相册（ " + shopImg.getData().size() + " ）");
                    topicList = NetUtils.addList(topicList, shopImg.getData(), type);
                    count = topicList.size();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ShopsPhotoAlbum.this, "请求错误", Toast.LENGTH_SHORT).show();
                }
                // Ending the refresh in both branches and in onError stops the pull indicator
                // whatever the outcome.
                pull_scroll.onRefreshComplete();
            }

            @Override
            public void onError() {
                Toast.makeText(ShopsPhotoAlbum.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                pull_scroll.onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_back:
                finish();
                break;
        }
    }
}
