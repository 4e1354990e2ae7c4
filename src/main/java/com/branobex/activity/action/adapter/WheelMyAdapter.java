/*
 * Supplies a wheel picker with one centred, single-line, black text row per string. Both real and
 * empty slots go through the row helper, which reuses a recycled TextView or styles a fresh one.
 */
package com.branobex.activity.action.adapter;

import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branobex.widget.wheelview.WheelViewAdapter;

/**
 * Wheel adapter showing one text row per string.
 */
public class WheelMyAdapter implements WheelViewAdapter {

	private Context context;
	private List<String> items;

	public WheelMyAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		// A null list reads as zero rows, but getItem has no such check and indexes the list
		// directly.
		return items == null ? 0 : items.size();
	}

	@Override
	public View getItem(int position, View convertView, ViewGroup parent) {
		TextView tv = row(convertView);
		tv.setText(items.get(position));
		return tv;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView tv = row(convertView);
		// Blank slots reuse the same row styling as real rows, so only the text differs.
		tv.setText("");
		return tv;
	}

	/**
	 * A recycled TextView comes back unchanged, keeping its earlier styling. Otherwise a new one
	 * is built; setTextSize(18) uses scaled pixels, while the padding is in raw pixels.
	 */
	private TextView row(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setTextColor(Color.BLACK);
		tv.setSingleLine(true);
		tv.setPadding(0, 15, 0, 15);
		return tv;
	}

	/** The rows never change, so no observer is ever told of a change. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
