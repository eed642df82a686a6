/*
 * Pages a ViewPager over a caller-owned list of fragments and a matching list of titles, and
 * writes back any fragment the pager restores so the list keeps matching what is on screen.
 */
package com.lorberio.szsports.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 分类页的ViewPager适配器：第i页是fragmentList的第i个Fragment，标题是titleList的第i项（供PagerTabStrip显示）。
 * getItem返回列表里的同一实例，调用方据此取当前页的Fragment。
 */
public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Held by reference, so instantiateItem's writes change the caller's own list.
	 */
	List<Fragment> fragmentList = null;
	/**
	 * Needs at least as many entries as fragmentList: getCount counts fragments only, while
	 * getPageTitle indexes this list at the same position.
	 */
	List<String> titleList = null;

	public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
		super(fm);
		this.fragmentList = fragmentList;
		this.titleList = titleList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 界面重建后显示的是FragmentManager恢复的实例，换进列表，使getItem取到的正是显示中的页
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragmentList.set(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of a NullPointerException.
		if (fragmentList == null || fragmentList.size() == 0) return 0;
		return fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titleList.get(position);
	}

}
