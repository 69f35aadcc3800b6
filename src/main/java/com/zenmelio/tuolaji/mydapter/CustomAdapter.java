/*
 * Gives a ViewPager one page per fragment, in the order of the list the caller built.
 * FragmentPagerAdapter keeps the fragments it creates and tags them by pager id and position.
 */
package com.zenmelio.tuolaji.mydapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * MA的四个标签页
 */
public class CustomAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragmentList;

	public CustomAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
