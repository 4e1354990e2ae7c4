/*
 * Shows the repair work orders for the account saved in preferences in a pull-to-refresh list, and
 * opens the detail screen for orders that can be evaluated. setListeners uses the views from
 * findViews and the controller and adapter from initData, so both must run first. getNetData sends
 * the query through RepairRecordsFragmentCtr. That controller calls updateViews on success, or
 * updateView with flag 1 on failure, and both hide the spinner and end the refresh.
 * Pull-to-refresh, the empty or error button and an OK result from the detail screen all repeat
 * the same query.
 */
package com.branobex.activity.fault;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.branobex.activity.fault.entity.RepairRecordsRequsetEntity;
import com.branobex.activity.fault.entity.RepairRecordsResponseEntity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.base.fragment.FKBaseFragment;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RepairRecordsFragment extends FKBaseFragment
		implements
			View.OnClickListener,
			XListView.IXListViewListener,
			RepairRecordsFragmentAdapter.OnItemChildClickListener {
	/**
	 * Request code for the detail screen, matched in onActivityResult to decide whether to reload.
	 */
	public final static int REQUEST_CODE_EVALUATION = 17;
	private View contentView;
	private RepairRecordsFragmentAdapter adapter;
	private RepairRecordsFragmentCtr recordsFragmentCtr;
	private View mLoadingLayout, mMainContent;

	public XListView listView;
	private Button btn_datanull;
	private ProgressBar ll_loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in contentView because findViews looks up every child view from it.
		contentView = inflater.inflate(R.layout.fragment_repair_records, null);
		return contentView;
	}

	@Override
	public void findViews() {
		mMainContent = contentView
				.findViewById(R.id.main_content);
		mLoadingLayout = contentView
				.findViewById(R.id.loading_template_layout);
		listView = (XListView) contentView.findViewById(R.id.work_order_list);
		btn_datanull = (Button) contentView.findViewById(R.id.btn_null);
		ll_loading = (ProgressBar) contentView.findViewById(R.id.progress_bar);
	}

	@Override
	public void initData() {
		recordsFragmentCtr = new RepairRecordsFragmentCtr(getActivity());
		adapter = new RepairRecordsFragmentAdapter(getActivity());
	}

	@Override
	public void setListeners() {
		// Starts the first load; ll_loading stays visible until updateViews or updateView hides
		// it.
		getNetData();
		recordsFragmentCtr.setFKViewUpdateListener(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		btn_datanull.setOnClickListener(this);
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		adapter.setOnItemChildClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void initViews() {
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
	}

	private void getNetData() {
		// Missing preference entries come back as empty strings and are sent unchanged.
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(
				getActivity(), "user_config");
		String citycode = fkSharedPreferences.getString("citycode", "");
		String accountid = fkSharedPreferences.getString("accountId", "");
		RepairRecordsRequsetEntity recordsRequsetEntity = new RepairRecordsRequsetEntity();
		recordsRequsetEntity.cityCode = citycode;
		recordsRequsetEntity.accountId = accountid;
		recordsFragmentCtr.queryRepairRecords(recordsRequsetEntity);
	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		ll_loading.setVisibility(View.GONE);
		// The cast holds because RepairRecordsFragmentCtr only forwards
		// RepairRecordsResponseEntity here.
		RepairRecordsResponseEntity repairRecordsResponseEntity = (RepairRecordsResponseEntity) fkResponseBaseEntity;
		// Only a null list shows the empty state with the retry button; an empty list still shows
		// the list, with no rows.
		if (repairRecordsResponseEntity.workOrder_list != null) {
			mMainContent.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.GONE);
			btn_datanull.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.showFooterView(false);
			adapter.setList(repairRecordsResponseEntity.workOrder_list);
		} else {
			mMainContent.setVisibility(View.GONE);
			mLoadingLayout.setVisibility(View.VISIBLE);
			btn_datanull.setVisibility(View.VISIBLE);
		}
		// Runs on both branches so a pull refresh in progress always ends.
		onLoad();
	}

	@Override
	public void onRefresh() {
		getNetData();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		// Flag 1 is what RepairRecordsFragmentCtr.onTaskException sends, with the request url as
		// obj; other codes only reach the base class.
		if (flagCode == 1) {
			listView.setVisibility(View.GONE);
			mLoadingLayout.setVisibility(View.VISIBLE);
			btn_datanull.setVisibility(View.VISIBLE);
			btn_datanull.setBackgroundResource(R.drawable.net_no_selector);
			ll_loading.setVisibility(View.GONE);
			onLoad();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_EVALUATION :
				// A cancelled detail screen leaves the list as it is; OK reloads it and shows a
				// toast.
				if (resultCode == Activity.RESULT_OK) {
					getNetData();
					ToastUtils.ToastShowLong(getActivity(), "成功！");
				}
				break;
			default :
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// btn_null is the retry control for both the empty state and the network error state.
			case R.id.btn_null :
				refresh();
				break;
			default :
				break;
		}
	}

	private void refresh() {
		getNetData();
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Guards against calls before findViews has set listView; stamps the current device time
		// as yyyy-MM-dd HH:mm:ss.
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			Date dt = new Date();
			SimpleDateFormat matter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String nowTime = matter.format(dt);
			listView.setRefreshTime(nowTime);
		}
	}

	@Override
	public void onItemChildClick(int position, View childView) {
		switch (childView.getId()) {
			case R.id.work_order_service_evaluation :
				Intent intent = new Intent(getActivity(),
						RepairRecordsDetailActivity.class);
				// position comes from the row's click listener; the adapter shows this button only
				// when canEvaluate is true.
				intent.putExtra("work_order_id", adapter.getData()
						.get(position).workOrder_id);
				startActivityForResult(intent, REQUEST_CODE_EVALUATION);
				break;
			default :
				break;
		}
	}
}
