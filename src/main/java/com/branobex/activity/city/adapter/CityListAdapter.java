package com.branobex.activity.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvirio.epaper.fangkuan.R;

import java.util.HashMap;
import java.util.List;

/**
 * 城市列表，首字母变化处显示字母
 */
public class CityListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<HashMap<String, String>> cities;

	public CityListAdapter(Context context, List<HashMap<String, String>> cities) {
		this.mInflater = LayoutInflater.from(context);
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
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
		String begin = cities.get(position).get("begin");
		if (position == 0 || !begin.equals(cities.get(position - 1).get("begin"))) {
			holder.tv_city_letter.setVisibility(View.VISIBLE);
			holder.tv_city_letter.setText(begin);
		} else {
			holder.tv_city_letter.setVisibility(View.GONE);
		}
		holder.tv_city_name.setText(cities.get(position).get("name"));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_city_letter;
		TextView tv_city_name;
	}
}
