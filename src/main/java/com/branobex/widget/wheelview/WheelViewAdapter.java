package com.branobex.widget.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel by position, plus a shared view for empty slots. Registered
 * observers are notified of data changes so the wheel can rebuild its items.
 */
public interface WheelViewAdapter {

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the observer to be registered
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter.
	 * 
	 * @param observer
	 *            the object to be unregistered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Returns the number of items in this adapter.
	 * 
	 * @return Count of items.
	 */
	int getItemsCount();

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set.
	 * 
	 * @param position
	 *            The position of the item whithin the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * 
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	View getItem(int position, View convertView, ViewGroup parent);

	/**
	 * Return an empty view that will be used by all empty item
	 * 
	 * @param convertView
	 *            The empty view will fill
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return the empty item view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
}
