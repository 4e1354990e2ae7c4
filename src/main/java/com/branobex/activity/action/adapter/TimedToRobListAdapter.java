/*
 * Shows timed items, each row giving a picture, a name, a cost score and a price with a line
 * through it. Rows come from a list of TimedToRobListEntity. setList installs the caller's list
 * as-is and addList extends it with a non-empty batch, each followed by a widget refresh. getView
 * inflates item_draw only when the widget offers no recycled view, reaching the children through a
 * ViewHolder kept in the view tag. Pictures load asynchronously through the shared ImageLoader
 * with placeholder, caching and rounded-corner options fixed in the constructor.
 */
package com.branobex.activity.action.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.activity.action.entity.TimedToRobListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

public class TimedToRobListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Begins as an empty ArrayList so that appending works at once. After setList it is whatever
	 * list, or null, the caller passed.
	 */
	private List<TimedToRobListEntity> timedToRobList;

	/**
	 * The library singleton; a configuration must be set on it before images are requested.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Needed because the caching calls in the builder below are the deprecated forms without
	 * arguments.
	 */
	@SuppressWarnings("deprecation")
	public TimedToRobListAdapter(Context ctx) {
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		timedToRobList = new ArrayList<TimedToRobListEntity>();
		imageLoader = ImageLoader.getInstance();

		// The built options are reused for every row. news_list_icon shows during loading, for a
		// null or empty path and on error; images are cached in memory and on disk, with 4-pixel
		// corner rounding.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.news_list_icon)
				.showImageForEmptyUri(R.drawable.news_list_icon)
				.showImageOnFail(R.drawable.news_list_icon).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(4)).build();
	}

	/**
	 * No copy is made: later addList calls and the caller's own edits both change the rows shown.
	 * A null list gives zero rows.
	 */
	public void setList(List<TimedToRobListEntity> list) {
		timedToRobList = list;
		// 必须调用
		notifyDataSetChanged();
	}

	/**
	 * An empty or null batch does nothing, so the widget is not told to redraw for no change.
	 */
	public void addList(List<TimedToRobListEntity> list) {
		if (list != null && list.size() > 0) {
			timedToRobList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return timedToRobList == null ? 0 : timedToRobList.size();
	}

	@Override
	public Object getItem(int position) {
		return timedToRobList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it is tied to the row's place rather than the item.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its four children are looked up only here. Reused rows get
		// them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_draw, null);
			holder.item_icon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_score = (TextView) convertView
					.findViewById(R.id.tv_score);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The lookup assumes position is within the current list. Positions are in range when they
		// come from getCount after the latest notify.
		TimedToRobListEntity timedToRobListEntity = timedToRobList.get(position);
		if (timedToRobListEntity != null) {
			// Binding the request to this ImageView means a slower load started for the view's
			// previous item is not shown after reuse.
			imageLoader.displayImage(timedToRobListEntity.getPic_path(), holder.item_icon, options);
			holder.tv_name.setText(timedToRobListEntity.getName() == null ? ""
					: timedToRobListEntity.getName());
			// A null score becomes empty text.
			holder.tv_score.setText(timedToRobListEntity.getCost_score() == null ? ""
					: timedToRobListEntity.getCost_score());
			// The price is always converted with String.valueOf. A price of 30 shows as 30, and
			// there is no empty-text fallback as there is for name and score.
			holder.tv_money.setText(String.valueOf(timedToRobListEntity.getPrice()));
			// All paint flags are overwritten with strike-through and anti-aliasing. Since
			// recycled rows keep their paint, the same flags are set again on each bind.
			holder.tv_money.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		return convertView;
	}

	/**
	 * Child views of one item_draw row, found once at inflation.
	 */
	private class ViewHolder {
		private ImageView item_icon;
		private TextView tv_name, tv_score, tv_money;
	}
}
