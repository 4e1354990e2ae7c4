/*
 * Supplies pay-bill rows for a list view. loadData only swaps the list reference, and getCount and
 * getView read that list, so the caller must refresh the view after loading. ViewHolder caches the
 * three text views of each inflated row so that recycled rows skip findViewById.
 */
package com.branobex.activity.autopay;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branobex.activity.index.entity.UserInfoResponseEntity;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

public class PayHistoryAdapter extends BaseAdapter {
	private FragmentActivity mActivity;
	private ArrayList<UserInfoResponseEntity.User.PayBill> mPayList;

	public PayHistoryAdapter(FragmentActivity activity) {
		mActivity = activity;
	}

	/**
	 * Callers must pass an ArrayList, because the cast fails for other List types.
	 */
	public void loadData(List<UserInfoResponseEntity.User.PayBill> payList) {
		mPayList = (ArrayList<UserInfoResponseEntity.User.PayBill>) payList;
	}

	@Override
	public int getCount() {
		// Before loadData is called, the list is null and the view shows zero rows.
		return mPayList == null ? 0
				: mPayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPayList == null ? -1
				: mPayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = null;
		TextView payDateTv;
		TextView payFeeTv;
		TextView payHistoryState;
		// A new row inflates the item layout and stores its holder as the tag; a recycled row
		// reads the same three views back from that tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			layout = inflater.inflate(R.layout.item_pay_history, null);
			payDateTv = (TextView) layout.findViewById(R.id.pay_history_date);
			payFeeTv = (TextView) layout.findViewById(R.id.pay_history_fee);
			payHistoryState= (TextView) layout.findViewById(R.id.pay_history_state);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.payDateTv = payDateTv;
			viewHolder.payFeeTv = payFeeTv;
			viewHolder.payHistoryState=payHistoryState;
			layout.setTag(viewHolder);
		} else {
			layout = convertView;
			ViewHolder viewHolder = (ViewHolder) layout.getTag();
			payDateTv = viewHolder.payDateTv;
			payFeeTv = viewHolder.payFeeTv;
			payHistoryState=viewHolder.payHistoryState;
		}
		if (mPayList != null) {
			UserInfoResponseEntity.User.PayBill payItem = mPayList.get(position);
			if (payItem != null) {
				payDateTv.setText(payItem.pay_date);
				// 负金额的记录显示状态标记
				if(Double.parseDouble(payItem.pay_fee) < 0){
					payHistoryState.setVisibility(View.VISIBLE);
				}else{
					payHistoryState.setVisibility(View.GONE);
				}
				payFeeTv.setText(payItem.pay_fee);
			}
		}

		return layout;
	}

	/**
	 * Holds one row's views so that getView can rebind text without searching the layout again.
	 */
	class ViewHolder {
		TextView payDateTv;
		TextView payFeeTv;
		TextView payHistoryState;
	}

}
