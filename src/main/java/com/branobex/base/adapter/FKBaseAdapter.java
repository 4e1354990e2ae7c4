/*
 * Base list adapter that keeps an optional data list and a LayoutInflater for subclasses.
 * Subclasses still supply getItem and getView, and a null list counts as empty.
 */
package com.branobex.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class FKBaseAdapter<T> extends BaseAdapter {
	protected List<T> datalist;
	protected LayoutInflater mInflater;

	public FKBaseAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public FKBaseAdapter(Context context, List<T> datalist) {
		this(context);
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever items move within datalist.
		return position;
	}
}
