/*
 * Backs the exchange history list: it holds the rows given by the activity and binds each row's
 * picture, activity name and exchange time into a recycled row view.
 */
package com.branobex.activity.exchangehistory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.activity.exchangehistory.entity.ExchangeHistoryResponseEntity;
import com.branobex.base.adapter.FKBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

public class ExchangeHistoryAdapter extends FKBaseAdapter {
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * 数据
	 */
	private List<ExchangeHistoryResponseEntity.ActivityListData> listdataDetails;

	public ExchangeHistoryAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;

		imageLoader = ImageLoader.getInstance();
		// Stub, empty-URI and failure cases all show the same icon; images are cached in memory
		// and on disc and drawn with rounded corners of radius 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.news_list_icon)
				.showImageForEmptyUri(R.drawable.news_list_icon)
				.showImageOnFail(R.drawable.news_list_icon).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(4)).build();
	}

	@Override
	public int getCount() {
		// Zero until a list has been set.
		return listdataDetails != null ? listdataDetails.size() : 0;
	}

	/**
	 * 设置一个集合的数据
	 * 
	 * @param list
	 */
	public void setList(List<ExchangeHistoryResponseEntity.ActivityListData> list) {
		// Keeps the caller's list itself rather than a copy, so addList later adds into that same
		// list.
		this.listdataDetails = list;
		notifyDataSetChanged();
	}

	/**
	 * 追加一个链表
	 * 
	 * @param list
	 */
	public void addList(List<ExchangeHistoryResponseEntity.ActivityListData> list) {
		// A null or empty page is ignored; otherwise a list must already have been installed by
		// setList.
		if (list != null && list.size() > 0) {
			this.listdataDetails.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		return listdataDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their child views cached in a ViewHolder tag, which recycled
		// rows reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_exchange_history,
					null);
			holder.item_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_exchange_time = (TextView) convertView
					.findViewById(R.id.tv_exchange_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExchangeHistoryResponseEntity.ActivityListData exchangeHistory = listdataDetails.get(position);
		if (exchangeHistory != null) {
			imageLoader.displayImage(exchangeHistory.pic_path,
					holder.item_icon, options);

			// Null text becomes an empty string so that a recycled row never keeps the previous
			// row's name or time.
			holder.tv_name.setText(exchangeHistory.activity_name == null ? ""
					: exchangeHistory.activity_name);

			holder.tv_exchange_time
					.setText(exchangeHistory.exchange_time == null ? ""
							: exchangeHistory.exchange_time);

		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView item_icon;
		private TextView tv_name, tv_exchange_time;

	}

}
