/*
 * Binds city maps to rows, reading each map's begin and name keys. A letter header is shown only
 * where the begin value differs from the row above, so the data must be sorted by begin for groups
 * to form.
 */
package com.branobex.activity.city.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branobex.base.adapter.FKBaseAdapter;
import com.obvirio.epaper.fangkuan.R;

import java.util.HashMap;
import java.util.List;

/**
 * 城市列表，首字母变化处显示字母
 */
public class CityListAdapter extends FKBaseAdapter<HashMap<String, String>> {

	public CityListAdapter(Context context, List<HashMap<String, String>> cities) {
		super(context, cities);
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_city_list, null);
			holder = new ViewHolder();
			holder.tv_city_letter = (TextView) convertView.findViewById(R.id.tv_city_letter);
			holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String begin = datalist.get(position).get("begin");
		// Rows with begin values A, A, B show headers on rows 0 and 2 only. A map with no begin
		// key gives null here, and calling equals on it throws, so every map needs that key.
		if (position == 0 || !begin.equals(datalist.get(position - 1).get("begin"))) {
			holder.tv_city_letter.setVisibility(View.VISIBLE);
			holder.tv_city_letter.setText(begin);
		} else {
			// Set explicitly because a recycled row may still have its header visible from an
			// earlier position.
			holder.tv_city_letter.setVisibility(View.GONE);
		}
		holder.tv_city_name.setText(datalist.get(position).get("name"));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_city_letter;
		TextView tv_city_name;
	}
}
