/*
 * Backs the list with DiscountInfo rows, each showing a rounded thumbnail and a title. setList
 * replaces the backing list for a first page, and addList appends later pages. getItem returns
 * null for out-of-range positions. Thumbnails load through Universal Image Loader, cached in
 * memory and on disc, with news_list_icon shown when a URL is empty or the load fails.
 */
package com.branobex.activity.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.activity.index.entity.IndexDiscountResponseEntity;
import com.branobex.base.adapter.FKBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class DiscountNewsListAdapter extends FKBaseAdapter<IndexDiscountResponseEntity.DiscountInfo> {

	/**
	 * When true, getView hides each row's thumbnail; by default it is shown.
	 */
	boolean hiddenItemIcon = false;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public DiscountNewsListAdapter(Context mContext) {
		super(mContext);
		// Starts with an empty list so addList can append before setList is ever called.
		datalist = new ArrayList<IndexDiscountResponseEntity.DiscountInfo>();
		imageLoader = ImageLoader.getInstance();
		// Thumbnails are drawn with a corner radius of 4 pixels.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.news_list_icon)
		.showImageOnFail(R.drawable.news_list_icon).cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(4)).build();
	}

	public void setHiddenItemIcon(boolean isHidden) {
		hiddenItemIcon = isHidden;
	}

	public boolean getHiddenIcon() {
		return hiddenItemIcon;
	}

	/**
	 * 更新整个list的数据
	 * 
	 * @param list
	 */
	public void setList(List<IndexDiscountResponseEntity.DiscountInfo> list) {
		// Keeps the caller's list object itself, so later addList calls append into that same
		// list.
		datalist = list;
		notifyDataSetChanged();
	}

	/**
	 * 添加数据到原来的list上
	 * 
	 * @param list
	 */
	public void addList(List<IndexDiscountResponseEntity.DiscountInfo> list) {
		if (list != null && list.size() > 0) {
			datalist.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public IndexDiscountResponseEntity.DiscountInfo getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return position < getCount() && position >= 0 ? datalist.get(position)
				: null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list, the recycled view passed in is returned unchanged.
		if (datalist != null && datalist.size() > 0) {
			IndexDiscountResponseEntity.DiscountInfo item = datalist.get(position);
			ViewHolder holder = new ViewHolder();
			// A new row is inflated on every call; convertView is not reused and the holder is not
			// stored as a tag.
			convertView = mInflater.inflate(R.layout.item_news_notice, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);

			if (hiddenItemIcon) {
				holder.icon.setVisibility(View.GONE);
			}
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			if (item != null) {
				// A null or empty small_pic shows news_list_icon, as configured by
				// showImageForEmptyUri.
				imageLoader.displayImage(item.small_pic, holder.icon, options);
				holder.title.setText(item.title == null ? "" : item.title);
			}

		}

		return convertView;
	}

	class ViewHolder {
		public ImageView icon;
		public TextView title, subtitle, topic_num;
	}
}
