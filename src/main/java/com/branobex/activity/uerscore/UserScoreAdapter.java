/*
 * Binds point-history entries to list rows for UserScoreActivity. The activity hands in a page
 * with setList to replace the contents or with addList to extend them, and either call refreshes
 * the ListView. Rows reuse their inflated views through a ViewHolder kept in the view tag.
 */
package com.branobex.activity.uerscore;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branobex.activity.uerscore.entity.scoreDetail;
import com.branobex.base.adapter.FKBaseAdapter;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

public class UserScoreAdapter extends FKBaseAdapter {


	private Context mContext;
	private List<scoreDetail>	listdataDetails;

	public UserScoreAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list, as before the first response, counts as zero rows, which the activity
		// treats as empty.
		return listdataDetails != null ? listdataDetails.size() : 0;
	}

	public void setList(List<scoreDetail> list) {
		// Keeps the caller's list object itself, so later addList calls grow that same list.
		listdataDetails = list;
		notifyDataSetChanged();
	}

	public void addList(List<scoreDetail> list) {
		// Null or empty pages are skipped, leaving both the rows and the change notification
		// untouched.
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

		Log.e("a>>>>>>>>>>","ccccccccccccc");
		// A new row inflates the item layout once and caches its four TextViews in the tag; a
		// recycled row reads them back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_score_detail, null);
			holder.tv_operate_time = (TextView) convertView.findViewById(R.id.tv_operate_time);
			holder.tv_income_score = (TextView) convertView.findViewById(R.id.tv_income_score);
			holder.tv_pay_score = (TextView) convertView.findViewById(R.id.tv_pay_score);
			holder.tv_rule_name = (TextView) convertView.findViewById(R.id.tv_rule_name);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_operate_time.setText(listdataDetails.get(position).getOperateTime());
		// The scores are Strings passed through String.valueOf(Object), so a null score prints as
		// null.
		holder.tv_income_score.setText(String.valueOf(listdataDetails.get(position).getIncomeScore()));
		holder.tv_pay_score.setText(String.valueOf(listdataDetails.get(position).getPayScore()));
		holder.tv_rule_name.setText(listdataDetails.get(position).getRuleName());

		return convertView;
	}

	private class ViewHolder {
		private	TextView	tv_operate_time,tv_income_score,tv_pay_score,tv_rule_name;
	}
}
