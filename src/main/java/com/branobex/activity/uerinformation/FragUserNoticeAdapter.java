/*
 * Adapter for the push message rows: each row shows a rounded thumbnail loaded through Universal
 * Image Loader, a title, and an unread marker while read_status is "0". The fragment replaces the
 * rows with setList for a first page and appends later pages with addList. After a tap,
 * setListView followed by updateView hides that row's marker directly without a full rebind.
 */
package com.branobex.activity.uerinformation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.activity.uerinformation.entity.FragUserNoticeResponseEntity.PushList;
import com.branobex.base.adapter.FKBaseAdapter;
import com.branobex.widget.xlistview.library.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表adapter
 * 
 */
@SuppressLint("InflateParams")
public class FragUserNoticeAdapter extends FKBaseAdapter<PushList> {
	private ImageLoader imageLoader;
	private DisplayImageOptions options;// 显示图片的配置
	/**
	 * Read only when a row view is first inflated, so recycled rows keep the icon visibility they
	 * were built with.
	 */
	private boolean hiddenItemIcon = false;
	private XListView listView;
	
	public FragUserNoticeAdapter(Context mContext) {
		super(mContext);
		datalist = new ArrayList<PushList>();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.news_list_icon)
		.showImageOnFail(R.drawable.news_list_icon).cacheInMemory().cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(4)).build();	
	}
	
	public void setListView(XListView v){
		this.listView = v;
	}
	
	public void setHiddenItemIcon(boolean isHidden) {
		hiddenItemIcon = isHidden;
	}

	public boolean getHiddenIcon() {
		return hiddenItemIcon;
	}

	/**
	 * Keeps the caller's list object itself, so later addList calls append to that same list.
	 */
	public void setList(List<PushList> list) {
		datalist = list;
		this.notifyDataSetChanged();
	}

	/**
	 * A null or empty page leaves the rows and the view untouched.
	 */
	public void addList(List<PushList> list) {
		if (list != null && list.size() > 0) {
			datalist.addAll(list);
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public PushList getItem(int position) {
		// Positions outside the data return null instead of throwing.
		if (position >= getCount() || position < 0)
			return null;
		return datalist.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_news_notice, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.item_flag = (ImageView) convertView.findViewById(R.id.item_flag);
			if (hiddenItemIcon) {
				holder.icon.setVisibility(View.GONE);
			}
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (datalist!=null && datalist.size()>0) {
			PushList item = datalist.get(position);
			if (item != null) {
				imageLoader.displayImage(item.small_pic, holder.icon,options);
				holder.title.setText(item.title == null ? "" : item.title);
				if(item.read_status.equals("0")){
					holder.item_flag.setVisibility(View.VISIBLE);
				}else{
					holder.item_flag.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Converts the adapter position to one of the visible child rows: with index 7 and first
	 * visible position 5, child 2 has its marker set INVISIBLE. A negative offset means the row is
	 * above the screen, so nothing changes now and read_status hides the marker on the next bind.
	 */
	public void updateView(int index) {
		int visiblePos = listView.getFirstVisiblePosition();
		int offset = index - visiblePos;
		if (offset < 0)
			return;
		View view = listView.getChildAt(offset);
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.item_flag.setVisibility(View.INVISIBLE);
	}
	
	// ViewHolder
	class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView subtitle;
		public TextView topic_num; 
		public ImageView item_flag;
	}

}
