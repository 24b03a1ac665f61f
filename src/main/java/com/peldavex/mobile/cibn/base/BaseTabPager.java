/*
 * Gives ViewPager pages a common base. The context comes in through the constructor, init creates
 * a Gson, and initView inflates the default root layout. The remaining lifecycle, loading and
 * refresh methods have empty bodies, so subclasses override only the ones they need. Subclasses
 * that replace both init and initView must set root themselves.
 */
package com.peldavex.mobile.cibn.base;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.fragment.HomeFragment;
import com.peldavex.mobile.cibn.view.base.impl.IChangeViewPagerItemListener;

/**
 * 实现BaseOperator接口的抽象TabPager基类，方便我们对ViewPager的页面进行操作
 */
public abstract class BaseTabPager implements BaseOperator,
		IChangeViewPagerItemListener {
	/** Pager的总视图 */
	public View root;

	/** 上下文 */
	public Context context;

	/** 首页的碎片 */
	public HomeFragment parenteFragment;

	/** 创建网络交互对像 */
	public HttpUtils httpUtils;

	/** 创建Gson对像，用于json格式的解析 */
	public Gson gson;

	/** 是否加载 */
	public boolean isAdd = true;

	public BaseTabPager(Context context) {
		this.context = context;
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void init() {
		gson = new Gson();
	}

	@Override
	public void initView() {
		// Uses context, so the constructor must have set it before this runs.
		root = View.inflate(context, R.layout.he, null);
	}

	@Override
	public void setListener() {

	}

	/**
	 * 加载数据
	 */
	public void loadData() {

	}

	/**
	 * 刷新子项的页面
	 */
	public void processUI() {

	}

	@Override
	public void setViewPagerItem(String url, int position) {

	}

	public HomeFragment getParenteFragment() {
		return parenteFragment;
	}

	public void setParenteFragment(HomeFragment parenteFragment) {
		this.parenteFragment = parenteFragment;
	}

	@Override
	public void onDestroy() {

	}

	public void onResumeViewState()
	{
		
	}
	
	public void onPauseViewState()
	{
		
	}
}
