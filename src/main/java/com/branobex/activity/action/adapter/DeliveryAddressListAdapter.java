/*
 * Feeds delivery-address rows to a list widget from an in-memory list. setList swaps in a new list
 * and addList appends a batch; both notify the widget so it calls getCount and getView again.
 * getView inflates item_draw_address only when no recycled row is supplied, caches its four
 * TextViews in a ViewHolder stored as the view tag, then fills them, showing empty text for any
 * null field.
 */
package com.branobex.activity.action.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branobex.activity.action.entity.DeliveryAddressEntity.DeliveryAddress;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressListAdapter extends BaseAdapter {

	/**
	 * Taken from the context once, and used only by getView to inflate rows.
	 */
	private LayoutInflater mInflater;
	/**
	 * Starts as an empty ArrayList, so addList works before any setList call. setList may later
	 * replace it with the caller's own list or with null.
	 */
	private List<DeliveryAddress> deliveryAddressList;

	public DeliveryAddressListAdapter(Context ctx) {
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deliveryAddressList = new ArrayList<DeliveryAddress>();
	}

	/**
	 * Keeps the caller's list by reference rather than copying it, so a later addList appends into
	 * that same list object. A null list is accepted, and getCount then reports zero rows.
	 */
	public void setList(List<DeliveryAddress> list) {
		deliveryAddressList = list;
		// 必须调用
		notifyDataSetChanged();
	}

	/**
	 * A null or empty batch is ignored with no refresh. Otherwise the items go after the existing
	 * rows: 10 rows plus a batch of 5 gives positions 0 to 14.
	 */
	public void addList(List<DeliveryAddress> list) {
		if (list != null && list.size() > 0) {
			deliveryAddressList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return deliveryAddressList == null ? 0 : deliveryAddressList.size();
	}

	@Override
	public Object getItem(int position) {
		return deliveryAddressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when setList reorders or
		// replaces the rows.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means the widget has no recycled row to offer. The layout is inflated
		// and its children are looked up once here; the holder kept in the tag lets later reuse
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_draw_address, null);
			holder.tv_deliveryAddress = (TextView) convertView
					.findViewById(R.id.tv_deliveryAddress);
			holder.tv_receiver = (TextView) convertView
					.findViewById(R.id.tv_receiver);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.tv_mobile_phone = (TextView) convertView
					.findViewById(R.id.tv_mobile_phone);
			convertView.setTag(holder);
		} else {
			// Recycled rows come back with the holder set when they were inflated, so every view
			// reused here must have come from this adapter.
			holder = (ViewHolder) convertView.getTag();
		}
		DeliveryAddress deliveryAddress = deliveryAddressList.get(position);
		// A null entry skips binding altogether, so a recycled row keeps the text it showed last.
		if (deliveryAddress != null) {
			// Each field is written on every bind, with null turned into "", so no text from the
			// row's previous item is left behind.
			holder.tv_deliveryAddress
					.setText(deliveryAddress.getDelivery_address() == null ? ""
							: deliveryAddress.getDelivery_address());
			holder.tv_receiver
					.setText(deliveryAddress.getReceiver_man() == null ? ""
							: deliveryAddress.getReceiver_man());
			holder.tv_phone.setText(deliveryAddress.getPhone() == null ? ""
					: deliveryAddress.getPhone());
			holder.tv_mobile_phone
					.setText(deliveryAddress.getMobile_phone() == null ? ""
							: deliveryAddress.getMobile_phone());
		}
		return convertView;
	}

	/**
	 * Caches one row's child views, so a recycled row is rebound without searching the layout
	 * again.
	 */
	private class ViewHolder {
		private TextView tv_deliveryAddress, tv_receiver, tv_phone,
				tv_mobile_phone;
	}
}
