package com.branobex.widget.tabpage;

/**
 * Implemented by pager adapters that give each page an icon resource.
 */
public interface IconPagerAdapter {

	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	/**
	 * Get total number of pages in the adapter
	 */
	int getCount();
}
