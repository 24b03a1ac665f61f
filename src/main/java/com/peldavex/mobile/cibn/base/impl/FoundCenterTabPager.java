/*
 * Builds a tab page that holds one FoundCenterFragment inside a ViewPager. The constructor
 * inflates root at once. loadData then fills the fragment list and attaches a FragmentPagerAdapter
 * through the activity's support fragment manager, so the context must be a FragmentActivity.
 */
package com.peldavex.mobile.cibn.base.impl;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.base.BaseTabPager;
import com.peldavex.mobile.cibn.discover.FoundCenterFragment;

import java.util.ArrayList;
import java.util.List;

public class FoundCenterTabPager extends BaseTabPager {

	ViewPager vp_container;
	List<Fragment> fragmentList = new ArrayList<>();// fragment的容器


	public FoundCenterTabPager(Context context) {
		super(context);
		init();
	}

	@Override
	public void init() {
		// Replaces the base init, so no Gson is created for this page.
		root = View.inflate(context, R.layout.du, null);
	}

	@Override
	public void initView() {
		initViewList();
		vp_container = (ViewPager) root.findViewById(R.id.Qg);
		vp_container.setAdapter(new FragmentPagerAdapter(((FragmentActivity) context)
				.getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				return fragmentList.size();
			}
		});

	}

	@Override
	public void loadData() {
		initView();
	}

	private void initViewList() {
		// Stops repeated loadData calls from adding a second fragment, though each call still sets
		// a new adapter.
		if (fragmentList.size() == 0) {// 如果集合没有数据，则添加子项界面的碎片，否则就不加，防止重复添加
			
			FoundCenterFragment baseFragment = new FoundCenterFragment();
			
			fragmentList.add(baseFragment);
		}
	}
	
	
}
