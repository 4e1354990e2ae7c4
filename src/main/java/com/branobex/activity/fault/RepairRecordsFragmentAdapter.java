/*
 * Binds WORKORDERLIST rows to item_repair_records views, reusing each row's ViewHolder stored in
 * the view tag. Each numeric status is mapped to a text label. The evaluation button is shown only
 * for orders whose canEvaluate is true, and its clicks go through OnItemChildClickListener with
 * the row position. setList replaces the data as a whole, and getData returns that same list for
 * lookups by position.
 */
package com.branobex.activity.fault;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branobex.activity.fault.entity.RepairRecordsResponseEntity;
import com.branobex.base.adapter.FKBaseAdapter;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class RepairRecordsFragmentAdapter
		extends
			FKBaseAdapter<RepairRecordsResponseEntity.WORKORDERLIST> {
	private Context mContext;
	private OnItemChildClickListener mOnItemChildClickListener;

	public RepairRecordsFragmentAdapter(Context ctx) {
		super(ctx);
		mContext = ctx;
		// Starts non-null so binding and getData work before the first response arrives.
		datalist = new ArrayList<RepairRecordsResponseEntity.WORKORDERLIST>();
	}

	public void setList(List<RepairRecordsResponseEntity.WORKORDERLIST> list) {
		// Keeps the caller's list reference rather than a copy.
		datalist = list;
		notifyDataSetChanged();
	}

	public ArrayList<RepairRecordsResponseEntity.WORKORDERLIST> getData() {
		// The cast requires that the list last given to setList be an ArrayList.
		return (ArrayList<RepairRecordsResponseEntity.WORKORDERLIST>) datalist;
	}

	@Override
	public RepairRecordsResponseEntity.WORKORDERLIST getItem(int position) {
		// Out-of-range positions such as -1 or getCount() return null instead of throwing.
		return (position < getCount() && position >= 0)
				? datalist.get(position)
				: null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Final so the anonymous click listener can capture it; recycled rows take it from the
		// holder.
		final Button workOrderServiceEvaluationBtn;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_repair_records, null);
			holder.workOrderIdTv = (TextView) convertView
					.findViewById(R.id.work_order_id);
			holder.workOrderTypeTv = (TextView) convertView
					.findViewById(R.id.work_order_type);
			holder.workOrderStatusTv = (TextView) convertView
					.findViewById(R.id.work_order_status);
			holder.workOrderRecordTimeTv = (TextView) convertView
					.findViewById(R.id.work_order_record_time);
			workOrderServiceEvaluationBtn = (Button) convertView
					.findViewById(R.id.work_order_service_evaluation);
			holder.workOrderServiceEvaluationBtn = workOrderServiceEvaluationBtn;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			workOrderServiceEvaluationBtn = holder.workOrderServiceEvaluationBtn;
		}
		if (null != datalist) {
			RepairRecordsResponseEntity.WORKORDERLIST workOrder = datalist
					.get(position);
			holder.workOrderIdTv.setText(String.valueOf(workOrder.workOrder_id));
			// The type label is the same fixed text for every row.
			holder.workOrderTypeTv.setText("故障");
			holder.workOrderStatusTv
					.setText(convertStatusToText(workOrder.status));
			holder.workOrderRecordTimeTv.setText(workOrder.record_time);

			if (!workOrder.canEvaluate())
				workOrderServiceEvaluationBtn.setVisibility(View.GONE);
			else
				workOrderServiceEvaluationBtn.setVisibility(View.VISIBLE);
			// A new listener is set on every bind, so a recycled row reports its current position,
			// not the one it was created for.
			workOrderServiceEvaluationBtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (null != mOnItemChildClickListener)
								mOnItemChildClickListener.onItemChildClick(
										position,
										workOrderServiceEvaluationBtn);
						}
					});
		}
		return convertView;
	}

	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		mOnItemChildClickListener = listener;
	}

	public interface OnItemChildClickListener {
		public void onItemChildClick(int position, View childView);
	}

	class ViewHolder {
		public TextView workOrderIdTv;
		public TextView workOrderTypeTv;
		public TextView workOrderStatusTv;
		public TextView workOrderRecordTimeTv;
		public Button workOrderServiceEvaluationBtn;
	}

	/**
	 * Groups codes: 0 and 1 give "受理中", 2, 6, 7 and 10 give "解决中", and 3, 4, 5 and 9 give "已完成".
	 * Any other code, such as 8 or -1, stays "未知".
	 */
	public String convertStatusToText(int status) {
		String statusText = "未知";
		switch (status) {
			case 0 :
			case 1 :
				statusText = "受理中";
				break;
			case 2 :
			case 10 :
			case 6 :
			case 7 :
				statusText = "解决中";
				break;
			case 3:
			case 9:
			case 4:
			case 5:
				statusText = "已完成";
				break;
			default :
				break;
		}
		return statusText;
	}
}
