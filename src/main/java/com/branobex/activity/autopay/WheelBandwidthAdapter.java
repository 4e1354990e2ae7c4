/*
 * Only forwards to WheelMyAdapter's constructor, so row building, recycling and empty-slot
 * handling all come from the parent.
 */
package com.branobex.activity.autopay;

import java.util.List;

import android.content.Context;

import com.branobex.activity.action.adapter.WheelMyAdapter;

/**
 * Wheel of bandwidth or time-type strings; same rows as WheelMyAdapter.
 */
public class WheelBandwidthAdapter extends WheelMyAdapter {

	public WheelBandwidthAdapter(Context context, List<String> items) {
		super(context, items);
	}
}
