/*
 * Tab strip kept in step with a ViewPager. setViewPager registers this as a page listener, and
 * notifyDataSetChanged builds one equal-width TextView per page, with the adapter's icon on top
 * when it is an IconPagerAdapter. Tapping a tab moves the pager, whose onPageSelected recolours
 * the tabs, and all page events are passed on to the listener from setOnPageChangeListener.
 * setViewPager must come first, because the other calls use the pager.
 */
package com.branobex.widget.tabpage;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of the bound ViewPager; tapping a tab selects its page.
 */
public class MyTabPageIndicator extends LinearLayout implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelected;

	public MyTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing and keeps the current tabs.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Stops the previous pager's page events from reaching these tabs.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 20, 0, 20);
			if (adapter instanceof IconPagerAdapter) {
				tab.setCompoundDrawablesWithIntrinsicBounds(0, ((IconPagerAdapter) adapter).getIconResId(i), 0, 0);
			}
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 splits the row equally among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Clamps the pager's item into the tab range: 3 tabs with item 5 selects 2, and with no
		// tabs it is 0.
		mSelected = Math.min(mViewPager.getCurrentItem(), Math.max(count - 1, 0));
		selectTab(mSelected);
	}

	private void selectTab(int item) {
		mSelected = item;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == item);
			// The selected tab is blue and the others grey; setSelected also lets state-based
			// drawables follow.
			tab.setTextColor(i == item ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
		}
	}

	@Override
	public void setCurrentItem(int item) {
		// The pager calls onPageSelected only for an actual change; the direct selectTab also
		// covers an item that is already current.
		mViewPager.setCurrentItem(item);
		selectTab(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
