/*
 * A page indicator that is itself a ViewPager page-change listener; it binds to a ViewPager,
 * optionally at a start position, and accepts an extra listener.
 */
package com.branobex.widget.tabpage;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void notifyDataSetChanged();

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
