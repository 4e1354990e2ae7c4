/*
 * Binds points rules to list rows, showing each rule's name, cycle, times and score. Each row also
 * has an info icon that opens ScoreShowMissActivity with the rule's memo. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.branobex.activity.uerscore;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.activity.uerscore.entity.scoreRule;
import com.branobex.base.adapter.FKBaseAdapter;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

/**
 * 积分规则列表适配器
 */
public class ScoreRuleAdapter extends FKBaseAdapter {

	private List<scoreRule> listdataDetails;
	private Context mContext;

	public ScoreRuleAdapter(Context context, List<scoreRule> datalist) {
		super(context, datalist);
		this.mContext=context;
		this.listdataDetails = datalist;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which ScoreRuleActivity relies on to show its empty-data
		// button.
		if (listdataDetails != null) {
			return listdataDetails.size();
		}
		return 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in its tag is reused.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(mContext, R.layout.item_score_rule_img, null);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_cycle =(TextView)convertView.findViewById(R.id.tv_cycle);
			holder.tv_times=(TextView)convertView.findViewById(R.id.tv_times);
			holder.tv_score=(TextView)convertView.findViewById(R.id.tv_score);
			holder.iv_img=(ImageView)convertView.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		holder.tv_name.setText(listdataDetails.get(position).name);
		holder.tv_cycle.setText(listdataDetails.get(position).cycle);
		holder.tv_times.setText(listdataDetails.get(position).times);//次数
		holder.tv_score.setText(listdataDetails.get(position).score);
		
		// Status 0 hides the icon, but INVISIBLE keeps its space so row layout stays the same.
		if(listdataDetails.get(position).status == 0){
			holder.iv_img.setVisibility(View.INVISIBLE);
		}else{
			holder.iv_img.setVisibility(View.VISIBLE);
		}
		// The listener is set on every bind because a recycled row may have shown another rule;
		// the final position ties it to the rule bound now.
		holder.iv_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, ScoreShowMissActivity.class);
				// The memo is sent as is; the target screen splits it on "|".
				intent.putExtra("memo", listdataDetails.get(position).memo);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_cycle;
		private TextView tv_times;
		private TextView tv_score;
		private ImageView iv_img;
	}
}
