/*
 * Pager adapter over two parallel lists: page i shows fragments.get(i) titled titles.get(i). The
 * page count comes from the fragment list only, so the title list needs at least as many entries,
 * or getPageTitle fails for the later pages.
 */
package com.bramerix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter{
	/**
	 * 标题集合
	 */
	List<String> list_title;
	/**
	 * Fragment集合
	 */
	List<Fragment> list_fragment;

	/**
	 * Fragments,Titles构造器
	 * 
	 * @param fm
	 * @param titles
	 * @param fragments
	 */
	public FragmentAdapter(FragmentManager fm, List<String> titles,
			List<Fragment> fragments) {
		super(fm);
		this.list_title = titles;
		this.list_fragment = fragments;
	}

	/**
	 * 重写getPageTitle
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return list_title.get(position);
	}

	/**
	 * 重写getItem
	 */
	@Override
	public Fragment getItem(int position) {
		return list_fragment.get(position);
	}

	/**
	 * 重写getCount
	 */
	@Override
	public int getCount() {
		return list_fragment.size();
	}
}
