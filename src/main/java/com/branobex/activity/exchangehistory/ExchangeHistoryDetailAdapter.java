/*
 * Lists an exchange's gift codes, one row per GiftCode, for both the detail screen and the
 * use-gift screen. Callers replace the whole list with setList or append to it with addList, and
 * both trigger a redraw. Each row shows either a verification code alone or a card number with its
 * password, depending on the code's type.
 */
package com.branobex.activity.exchangehistory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branobex.activity.exchangehistory.entity.ExchangeHistoryDetailResponseEntity;
import com.branobex.base.adapter.FKBaseAdapter;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

public class ExchangeHistoryDetailAdapter extends FKBaseAdapter {

	private Context mContext;
	private List<ExchangeHistoryDetailResponseEntity.GiftCode> listdataDetails;
	
	public ExchangeHistoryDetailAdapter(Context ctx) {
		super(ctx);
		mContext = ctx;
	}

	@Override
	public int getCount() {
		// A null list, as from a response without gift codes, gives zero rows.
		return listdataDetails != null ? listdataDetails.size() : 0;
	}
	
	/**
	 * Keeps the caller's list reference rather than copying it, so later changes to that list
	 * appear on the next refresh.
	 */
	public void setList(List<ExchangeHistoryDetailResponseEntity.GiftCode> list) {
		listdataDetails = list;
		notifyDataSetChanged();
	}
	/**
	 * Requires setList to have supplied a non-null, modifiable list; null or empty input is
	 * ignored without a refresh.
	 */
	public void addList(List<ExchangeHistoryDetailResponseEntity.GiftCode> list) {
		if (list != null && list.size() > 0) {
			listdataDetails.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		return listdataDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The first inflation caches the two text views in the row's tag; recycled rows read them
		// back instead of searching again.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_exchange_history_detail, null);
			holder.tv_code_number = (TextView) convertView.findViewById(R.id.tv_code_number);
			holder.tv_password = (TextView) convertView.findViewById(R.id.tv_password);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExchangeHistoryDetailResponseEntity.GiftCode giftCode = listdataDetails.get(position);
		// Type 1 hides the password line and type 2 shows it; a null code or password prints as an
		// empty value after its label. Other type values leave the recycled row's texts as they
		// were.
		if (1 == giftCode.type ) {//1：只有验证码
			holder.tv_code_number.setText("验证码：" + (giftCode.code_number == null ? "":giftCode.code_number));
			holder.tv_password.setVisibility(View.GONE);
		}else if (2 == giftCode.type) {//2：卡号和密码
			holder.tv_password.setVisibility(View.VISIBLE);
			holder.tv_code_number.setText("卡号：" + (giftCode.code_number == null ? "":giftCode.code_number));
			holder.tv_password.setText("密码：" + (giftCode.password == null ? "":giftCode.password));
		}
		return convertView;
	}
	
	private class ViewHolder {
		private TextView tv_code_number, tv_password;
	}

}
