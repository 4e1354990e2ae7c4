/*
 * Supplies rows for a list of prize draw exchange records, each showing an icon, activity name,
 * draw time, last exchange time and an exchange status text. The caller either replaces the whole
 * list with setList or appends a page with addList; both call notifyDataSetChanged so the list
 * view redraws. Rows reuse inflated views through a ViewHolder stored in the view's tag, and
 * images are loaded asynchronously by the shared Universal Image Loader instance with memory and
 * disk caching.
 */
package com.branobex.activity.luckdrawrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.activity.luckdrawrecord.entity.LuckDrawExchangeHistoryResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

public class LuckDrawExchangeHistoryListAdapter extends BaseAdapter{

	/**
	 * Starts as an empty ArrayList so addList works before any setList; setList may later replace
	 * it with the caller's own list object.
	 */
	private List<LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory> luckDrawExchangeHistoryList;
	private LayoutInflater mInflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public LuckDrawExchangeHistoryListAdapter(Context ctx) {
		this.mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.luckDrawExchangeHistoryList = new ArrayList<LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory>();

		imageLoader = ImageLoader.getInstance();
		// The same icon is used as placeholder, for empty URLs and on load failure, and corners
		// are rounded with a radius of 4.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.news_list_icon)
				.showImageForEmptyUri(R.drawable.news_list_icon).showImageOnFail(R.drawable.news_list_icon)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(4)).build();
	}

	public void setList (List<LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory> list) {
		// Stores the caller's list itself rather than a copy, so later addList calls append to
		// that same list.
		this.luckDrawExchangeHistoryList = list;
		notifyDataSetChanged();
	}

	public void addList(List<LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory> list) {
		// Null or empty pages are ignored, which also avoids a needless redraw.
		if(null != list && list.size() > 0) {
			this.luckDrawExchangeHistoryList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 *
	 * 元素数量
	 *
	 * **/
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view asks for no items.
		return luckDrawExchangeHistoryList == null ? 0 : luckDrawExchangeHistoryList.size();
	}

	/**
	 *
	 * 指定下标元素
	 *
	 * **/
	@Override
	public Object getItem(int position) {
		return luckDrawExchangeHistoryList.get(position);
	}

	/**
	 *
	 * ID下标
	 *
	 * **/
	@Override
	public long getItemId(int position) {
		// The ID is only the position, so IDs change whenever rows are inserted or the list is
		// replaced.
		return position;
	}

	/**
	 * 加载item
	 * **/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views looked up only once; recycled rows get them
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_draw_luck_draw_exchange_history, null);
			holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_draw_time = (TextView) convertView.findViewById(R.id.tv_draw_time);
			holder.tv_exchange_last_time = (TextView) convertView.findViewById(R.id.tv_exchange_last_time);
			holder.tv_if_change = (TextView) convertView.findViewById(R.id.tv_if_change);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory luckDrawExchangeHistory = luckDrawExchangeHistoryList.get(position);

		if (luckDrawExchangeHistory != null) {
			// The image loader binds the URL to this ImageView, so a recycled row shows the newer
			// request's image.
			imageLoader.displayImage(luckDrawExchangeHistory.picPath, holder.item_icon,options);
			holder.tv_name.setText(luckDrawExchangeHistory.activity_name == null ? "" : luckDrawExchangeHistory.activity_name);
			holder.tv_draw_time.setText(luckDrawExchangeHistory.draw_time == null ? "" : luckDrawExchangeHistory.draw_time);
			holder.tv_exchange_last_time.setText(luckDrawExchangeHistory.exchange_last_time == null ? "" : luckDrawExchangeHistory.exchange_last_time);
			// Null text fields are shown as empty strings; if_change is turned into display text
			// by LuckDrawExchangeHistoryResponse.
			holder.tv_if_change.setText(luckDrawExchangeHistory.if_change == null ? "" : LuckDrawExchangeHistoryResponse.convertIfChangeFromIdToStrings(luckDrawExchangeHistory.if_change));
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView item_icon;
		private TextView tv_name;
		private TextView tv_draw_time;
		private TextView tv_exchange_last_time;
		private TextView tv_if_change;
	}
}
