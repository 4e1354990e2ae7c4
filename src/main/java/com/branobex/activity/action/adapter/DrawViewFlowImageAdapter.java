/*
 * Feeds a ViewFlow-style pager what looks like an endless strip of pictures. It reports
 * Integer.MAX_VALUE items and folds every position back into the url list. getView reuses a
 * recycled ImageView when one is offered, or builds a stretched one otherwise. It then hands the
 * folded url and the options built once in the constructor to the shared ImageLoader singleton,
 * which fills the view later.
 */
package com.branobex.activity.action.adapter;

import java.util.List;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvirio.epaper.fangkuan.R;

/**
 * Endless image adapter for ViewFlow: position % image count picks the url.
 */
public class DrawViewFlowImageAdapter extends BaseAdapter {

	private Activity activity;
	private List<String> imageUrls;
	private DisplayImageOptions options;

	public DrawViewFlowImageAdapter(Activity activity, List<String> imageUrls) {
		this.activity = activity;
		this.imageUrls = imageUrls;
		// Built once and reused for every row. The same default drawable covers the loading,
		// empty-url and failure cases, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.main_big_image_defalt)
				.showImageForEmptyUri(R.drawable.main_big_image_defalt)
				.showImageOnFail(R.drawable.main_big_image_defalt)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Position 7 with 3 urls reads index 1. The list must hold at least one url, because with
		// size 0 the modulo divides by zero and throws ArithmeticException.
		return imageUrls.get(position % imageUrls.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// instanceof is also false for null, so the first call for each slot builds a new view.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		ImageLoader.getInstance().displayImage((String) getItem(position), imageView, options);
		return imageView;
	}
}
