// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView: renders no map. Its children are a blank map
// surface, the logo (child 1) and a ZoomControls, the views an app may remove or hide.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView logo = new TextView(context);
		logo.setText("Baidu");
		addView(logo);
		addView(new ZoomControls(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * These lifecycle calls do nothing here. The SDK's MapView pauses, resumes and releases its
	 * map rendering in them.
	 */
	public void onDestroy() {
	}
}
