/*
 * Lists one user's resources in a pull-to-refresh list that pages ten items at a time. The user
 * comes from the userInfo extra read in initView. initContent loads page 0, pulling down reloads
 * page 0, and pulling up advances the page while the server count allows. Each response replaces
 * the shared list through NetUtils.addList and notifies the adapter, and tapping an item opens
 * PlazaMoreActivity for that resource.
 */
package com.bramerix.picture4android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bramerix.adapter.ProductionDetalisAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.entity.ProductionDetalis;
import com.bramerix.entity.Resource;
import com.bramerix.entity.UserInfo;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户作品列表
 */
public class ProductionDetalisActivity extends BaseActivity implements
		View.OnClickListener {
	PullToRefreshListView pull_list;
	ProductionDetalisAdapter adapter;
	/**
	 * Total number of resources last reported by the server; it bounds how far pull-up paging
	 * goes.
	 */
	int count;
	private static String PRODUCTIONURL = NetApi.PERSONAL_PRODUCTION;
	private UserInfo userInfo;
	private TextView mTitle;
	List<Resource> list = new ArrayList<Resource>();
	/**
	 * Zero-based index of the page last requested by pull-up; pull-down resets it to 0.
	 */
	int page = 0;

	@Override
	protected int getWindowLayout() {
		return R.layout.masster_production;
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
		findViewById(R.id.production_back).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.production_title);
		// userInfo must be present in the intent, because initData also reads its user id for
		// every request.
		mTitle.setText(userInfo.getNickname());
		pull_list = (PullToRefreshListView) findViewById(R.id.pull_list);
		adapter = new ProductionDetalisAdapter(this, list);
		pull_list.setAdapter(adapter);
		pull_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData(0, 10, 1);
				page = 0;
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With count 25: from page 0, 10 <= 25 moves to page 1. From page 1, 20 <= 25
				// moves to page 2. From page 2, 30 > 25 shows the toast and requests page 2 again.
				if ((page + 1) * 10 <= count) {
					page++;
				} else {
					Toast.makeText(ProductionDetalisActivity.this, "没有更多内容", Toast.LENGTH_SHORT).show();
				}
				initData(page, 10, 2);
			}
		});
		pull_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The list view's position is one ahead of the data index, so position 1 maps to
				// list element 0.
				Resource resource = list.get(position-1);
					Intent intent = new Intent(ProductionDetalisActivity.this, PlazaMoreActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("resource", resource);
					intent.putExtras(bundle);
					startActivity(intent);
				}

		});
	}

	@Override
	protected void initContent() {
		initData(0, 10, 1);
	}

	/**
	 * typeCode is handed to NetUtils.addList unchanged. Callers pass 1 for the first load and for
	 * pull-down, and 2 for pull-up.
	 */
	final void initData(int page, int pageSize, final int typeCode) {
		NetUtils.HttpGet(NetUtils.PageAndSize(NetApi.PERSONAL_PRODUCTION, page, pageSize)
				+ "&userId=" + userInfo.getUserId(),
				new HttpCallback<String>() {

					@Override
					public void onResponse(String response) {
						ProductionDetalis production = GsonUtil.fromJson(
								response, ProductionDetalis.class);
						// count is taken before the status check, so it updates even when the
						// status code is not 0.
						count = production.getCount();

						if (production.getStatusCode() == 0) {
							list = NetUtils.addList(list, production.getData(),
									typeCode);
							adapter.notifyDataSetChanged();
						}
						// Both callbacks end with onRefreshComplete, so the pull indicator stops
						// whatever the status code.
						pull_list.onRefreshComplete();
					}

					@Override
					public void onError() {
						Toast.makeText(ProductionDetalisActivity.this, "请求错误", Toast.LENGTH_SHORT).show();
						pull_list.onRefreshComplete();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.production_back:
			finish();
			break;

		default:
			break;
		}
	}
}
