/*
 * Serves a ViewPager from a fragment list: page i is fragments.get(i), and the page count is the
 * list size.
 */
package com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one for each fragment of the list.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {

	/**
	 * Kept by reference, not copied, so changes to the list show on the next getCount.
	 */
	final List<Fragment> fragments;

	public FragmentsAdapter(List<Fragment> fragments, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
