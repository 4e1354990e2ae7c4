/*
 * Lists real gifts, using the same item_draw row layout as the lucky-draw list: an image, a name,
 * a cost score and a struck-through price. A backing list of RealGift is replaced by reference
 * through setList or grown through addList, and each change notifies the widget. getView reuses
 * rows through a tagged ViewHolder. It passes each image path to the shared ImageLoader with one
 * options object built in the constructor, then writes name, score and price text.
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

import com.branobex.activity.action.entity.RealGift;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

public class RealGiftListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<RealGift> realGiftList;

	/**
	 * The shared loader instance; it needs a configuration before its first displayImage call.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Silences warnings for the deprecated no-argument caching calls in the options builder.
	 */
	@SuppressWarnings("deprecation")
	public RealGiftListAdapter(Context ctx) {
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		realGiftList = new ArrayList<RealGift>();
		imageLoader = ImageLoader.getInstance();

		// One placeholder drawable covers three cases: still loading, no path, and a failed load.
		// Results are cached in memory and on disk, and shown with 4-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.news_list_icon)
				.showImageForEmptyUri(R.drawable.news_list_icon)
				.showImageOnFail(R.drawable.news_list_icon).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(4)).build();
	}

	/**
	 * The caller's list becomes the backing list itself, so the caller and a later addList both
	 * change the rows shown. A null list makes getCount return zero.
	 */
	public void setList(List<RealGift> list) {
		realGiftList = list;
		// 必须调用
		notifyDataSetChanged();
	}

	/**
	 * Appends only a non-empty batch and refreshes only then. With 8 rows, a batch of 4 makes
	 * positions 0 to 11.
	 */
	public void addList(List<RealGift> list) {
		if (list != null && list.size() > 0) {
			realGiftList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return realGiftList == null ? 0 : realGiftList.size();
	}

	@Override
	public Object getItem(int position) {
		return realGiftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id, so the id changes when the list is replaced.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and child lookup happen once per new row; the resulting holder is kept in the
		// view's tag for reuse.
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
		// A null item skips all binding, so a recycled row keeps its earlier image and text.
		RealGift realGift = realGiftList.get(position);
		if (realGift != null) {
			// The request is tied to the reused ImageView, so an image still loading for the row's
			// previous gift is not placed in it.
			imageLoader.displayImage(realGift.getPic_path(), holder.item_icon, options);
			holder.tv_name.setText(realGift.getName() == null ? ""
					: realGift.getName());
			// A null score becomes empty text.
			holder.tv_score.setText(realGift.getCost_score() == null ? ""
					: realGift.getCost_score());
			// String.valueOf turns the price into text whatever its declared type. Unlike name and
			// score, there is no empty-text substitution here.
			holder.tv_money.setText(String.valueOf(realGift.getPrice()));
			// Sets exactly strike-through and anti-aliasing, dropping any other paint flags. The
			// flags live on the recycled view's paint and are set again on every bind.
			holder.tv_money.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView item_icon;
		private TextView tv_name, tv_score, tv_money;
	}
}
