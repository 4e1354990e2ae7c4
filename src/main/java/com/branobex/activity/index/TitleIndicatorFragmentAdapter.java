/*
 * Page count comes from the fragment list alone, while titles are an optional parallel list. A
 * position without a title gets an empty label instead of an error.
 */
package com.branobex.activity.index;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter whose titles and fragments are paired by the order they were added.
 */
public class TitleIndicatorFragmentAdapter extends FragmentPagerAdapter {

	private List<String> titles = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public TitleIndicatorFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addTitle(String title) {
		titles.add(title);
	}

	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	public void setFragmentList(List<Fragment> list) {
		// Replaces the list object itself rather than copying it. Fragments added earlier are
		// dropped, and later addFragment calls append to the caller's list.
		fragments = list;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// With three fragments and two titles, the third page shows an empty title.
		return position < titles.size() ? titles.get(position) : "";
	}
}
