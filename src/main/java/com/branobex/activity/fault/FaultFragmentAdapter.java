/*
 * Builds list rows for help entries, each showing a Universal Image Loader image and a title.
 * FaultFragment calls setList for page one, which replaces the backing list object. It calls
 * addList for later pages, which appends and skips null or empty input. Row images use a rounded
 * display with a placeholder for missing or failed images and are cached in memory and on disk.
 */
package com.branobex.activity.fault;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.activity.fault.entity.UseSkillsResponseEntity;
import com.branobex.base.adapter.FKBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description 故障报修列表 adapter<br />
 */
@SuppressLint("InflateParams")
public class FaultFragmentAdapter extends FKBaseAdapter<UseSkillsResponseEntity.USESKILLLIST> {

	/**
	 * When true, each row's icon is hidden after inflation; within this adapter only
	 * setHiddenItemIcon changes it.
	 */
	private boolean hiddenItemIcon = false;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public FaultFragmentAdapter(Context mContext) {
		super(mContext);
		// Starts non-null so addList can append even before any setList.
		datalist = new ArrayList<UseSkillsResponseEntity.USESKILLLIST>();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.news_list_icon).showImageOnFail(R.drawable.news_list_icon)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(4)).build();
	}

	public void setHiddenItemIcon(boolean isHidden) {
		hiddenItemIcon = isHidden;
	}

	public boolean getHiddenIcon() {
		return hiddenItemIcon;
	}

	/**
	 *@description 用于加载第一页数据
	 */
	public void setList(List<UseSkillsResponseEntity.USESKILLLIST> list) {
		// Keeps the caller's list object itself, so later addList calls append into that same
		// list.
		this.datalist = list;
		notifyDataSetChanged();
	}

	/**
	 *@description 用于加载下一页数据
	 */
	public void addList(List<UseSkillsResponseEntity.USESKILLLIST> list) {
		if (list != null && list.size() > 0) {
			datalist.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public UseSkillsResponseEntity.USESKILLLIST getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return (position < getCount() && position >= 0) ? datalist.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no data, convertView is returned unchanged, which may be null.
		if (datalist != null && datalist.size() > 0) {
			UseSkillsResponseEntity.USESKILLLIST item = datalist.get(position);
			// A fresh row is inflated on every call and convertView is never reused, so the holder
			// only groups the lookups.
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_news_notice, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			if (hiddenItemIcon) {
				holder.icon.setVisibility(View.GONE);
			}
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			if (item != null) {
				// For a null or empty image URL the options show the placeholder icon.
				imageLoader.displayImage(item.small_pic, holder.icon, options);
				holder.title.setText(item.title == null ? "" : item.title);
			}
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView subtitle;
		public TextView topic_num;
	}

}
