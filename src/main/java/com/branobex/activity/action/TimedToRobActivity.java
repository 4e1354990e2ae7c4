/*
 * Shows the timed-exchange list a page at a time. initData builds one request entity from the
 * stored city and account, sets page 1 and size 20, and sends it. Successful responses reach
 * updateViews, which replaces the list when currpage is 1 and appends otherwise. Failures reach
 * updateView, which shows the retry button. Pull to refresh, the retry button and load more all
 * resend the same entity through refresh. Tapping a row opens TimedToRobDetailActivity with that
 * row's entity.
 */
package com.branobex.activity.action;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branobex.activity.action.adapter.TimedToRobListAdapter;
import com.branobex.activity.action.entity.TimeToRobRequestEntity;
import com.branobex.activity.action.entity.TimedToRobListEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 限时抢兑列表页面
 * 
 */
public class TimedToRobActivity extends FKBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private TextView tv_title;

	private ImageView iv_back;

	private Button btn_datanull;

	private ProgressBar ll_loading;

	private XListView xlv_content;
	private TimedToRobListAdapter timedToRobListAdapter;
	/**
	 * Page counter that drives the choice between replacing and appending in updateViews; it
	 * starts at 1 and only onLoadMore changes it.
	 */
	public int currpage = 1;
	
	/**
	 * One request entity is reused and changed in place for every page request, so its pageNum
	 * decides which page the next send asks for.
	 */
	private TimeToRobRequestEntity timeToRobRequestEntity;
  	private ActionToCtr timedToRobCtr;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_timedtorob);
	}
	@Override
	public void findViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_datanull = (Button) findViewById(R.id.btn_datanull);
		ll_loading = (ProgressBar) findViewById(R.id.ll_loading);
		xlv_content = (XListView) findViewById(R.id.xlv_content);
	}
	@Override
	public void initData() {
		tv_title.setText("限时抢兑");
		tv_title.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		timedToRobCtr = new ActionToCtr(this);
		timedToRobCtr.setFKViewUpdateListener(this);
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(this,
				"user_config");
		timeToRobRequestEntity = new TimeToRobRequestEntity();
		timeToRobRequestEntity.cityCode = fkSharedPreferences
				.getString("citycode", "");
		timeToRobRequestEntity.accountId = fkSharedPreferences.getString(
				"accountId", "");
		//默认第一页
		timeToRobRequestEntity.pageNum = "1";
		timeToRobRequestEntity.pageSize = "20";
		ll_loading.setVisibility(View.VISIBLE);
		// Loading shows until the first list response arrives in updateViews, or its failure in updateView.
		timedToRobCtr.ctrInit(null);
		timedToRobCtr.getTimedToRob(timeToRobRequestEntity);
	}
	@Override
	public void setListeners() {
		btn_datanull.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// Loading more by pulling is turned off here, while pull to refresh stays enabled through
		// the listener.
		xlv_content.setPullLoadEnable(false);
		xlv_content.setXListViewListener(this);
		xlv_content.setOnItemClickListener(this);

	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {

		super.updateViews(url, fkResponseBaseEntity);
		// Only the list action path is handled, and any response to it hides the loading spinner.
		if ("/userScore_queryPanicActivity.action".equals(url)) {
			ll_loading.setVisibility(View.GONE);
			TimedToRobListEntity timedToRobListEntity = (TimedToRobListEntity) fkResponseBaseEntity;
			// An empty first page hides the list and shows the retry button.
			if(currpage == 1 && timedToRobListEntity.getActivity_list().size() == 0){
				xlv_content.setVisibility(View.GONE);
				btn_datanull.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
				btn_datanull.setBackgroundResource(R.drawable.datanull_selector);
			}else{
				// The first page gets a new adapter, which drops any rows shown earlier.
				if(currpage == 1){
					btn_datanull.setVisibility(View.GONE);
					xlv_content.setVisibility(View.VISIBLE);
					timedToRobListAdapter = new TimedToRobListAdapter(this);
					timedToRobListAdapter.setList(timedToRobListEntity.getActivity_list());
					xlv_content.setAdapter(timedToRobListAdapter);
				}else{
					// A later page that arrives with no adapter yet creates an empty one before
					// appending, so addList never runs on null.
					if(timedToRobListAdapter == null){
						timedToRobListAdapter = new TimedToRobListAdapter(this);
						xlv_content.setAdapter(timedToRobListAdapter);
					}
					timedToRobListAdapter.addList(timedToRobListEntity.getActivity_list());
				}
				// onLoad is reached only when rows were bound, so an empty first page skips it.
				onLoad();
			}
		}
		
	}

	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		ll_loading.setVisibility(View.GONE);
		btn_datanull.setVisibility(View.VISIBLE);
		// A failed pull to refresh lets go of the header; a failed load more keeps its footer until
		// the retry button has brought that page.
		xlv_content.stopRefresh();
	}

	/**
	 * 刷新数据
	 */
	private void refresh() {
		// The current entity is resent, so the page asked for is whatever onRefresh or onLoadMore
		// last put in pageNum.
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		timedToRobCtr.getTimedToRob(timeToRobRequestEntity);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_datanull:
			refresh();
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		timeToRobRequestEntity.pageNum = "1";
		refresh();
	}
	@Override
	public void onLoadMore() {
		// For example, currpage goes from 1 to 2, and the next request asks for page "2".
		currpage ++;
		timeToRobRequestEntity.pageNum = String.valueOf(currpage);
		refresh();
	}
	
	/**
	 * 结束刷新和加载，并更新刷新时间
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		Log.i("refresh", "onLoad");
		if (xlv_content != null) {
			xlv_content.stopRefresh();
			xlv_content.stopLoadMore();
			Date dt = new Date();
			SimpleDateFormat matter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String nowTime = matter.format(dt);
			// Shown as text such as "yyyy-MM-dd HH:mm:ss" filled with the current local time.
			xlv_content.setRefreshTime(nowTime);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//位置0是列表头部
		if(position != 0){
			// Each list item is cast to TimedToRobListEntity, and that entity is handed on whole
			// as the detail screen's extra.
			TimedToRobListEntity timedToRobListEntity = (TimedToRobListEntity) parent.getItemAtPosition(position);
			openTimedToRobDetail(timedToRobListEntity);
		}
	}
	
	private void openTimedToRobDetail(TimedToRobListEntity timedToRobListEntity){
		Intent intent = new Intent(this, TimedToRobDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("_extra_timedToRobActivity", timedToRobListEntity);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
