/*
 * Shows a paged list of lucky-draw prize records, with pull-to-refresh and load-more on an
 * XListView. initData builds the controller and preferences, then requests page 1. The controller
 * calls back updateViews(url, entity) on success or updateViews(url) on failure. Success binds the
 * rows, replacing them on page 1 and appending them on later pages, and compares currpage*pagesize
 * with totalNum to decide whether more pages exist. Failure shows the retry button and steps the
 * page back. currpage, totalNum, isAllData and the adapter carry the paging state between these
 * calls, and tapping a row opens LuckDrawRecordHistoryDetailActivity.
 */
package com.branobex.activity.luckdrawrecord;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branobex.activity.luckdrawrecord.entity.LuckDrawExchangeHistoryRequestEntity;
import com.branobex.activity.luckdrawrecord.entity.LuckDrawExchangeHistoryResponse;
import com.branobex.activity.luckdrawrecord.entity.LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.widget.xlistview.library.XListView;
import com.branobex.widget.xlistview.library.XListView.IXListViewListener;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class LuckDrawRecordActivity extends FKBaseActivity implements OnClickListener, IXListViewListener {
	
	private Button btn_datanull; // 数据为空
	private ProgressBar ll_loading;// 加载动画
	private XListView listview;
	
	public static final String TITLE = "中奖纪录";
	/**
	 * Only ever sent empty here; nothing in this class assigns another value.
	 */
	private String exchangeId = ""; // 兑换id，获取中奖纪录列表时为空
	public int currpage = 1;// 当前页码
	private int pagesize = 20; // 每页条数
	private int totalNum = 0; // 总条数
	
	private LuckDrawExchangeHistoryRequestEntity luckRequestEntity;
	private FKSharedPreferences fkSharedPreferences;
	private LuckDrawExchangeHistoryListAdapter luckDrawExchangeHistoryListAdapter;
	private LuckDrawRecordActivityCtr luckCtr;
	private LuckDrawExchangeHistoryResponse luckDrawExchangeHistoryResponse;
	/**
	 * Set when a response shows no further page; onLoadMore checks it, and refresh and onRefresh
	 * clear it.
	 */
	private boolean isAllData = false; // 判断是否已加载完数据
	public Button btn_left;
	public TextView txt_center;


	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.draw_comm_window);
		// initPublicControl looks up views by id, so it must run after setContentView.
		initPublicControl();

	}

	@Override
	public void findViews() {
		btn_datanull = (Button) findViewById(R.id.btn_datanull);
		ll_loading = (ProgressBar) findViewById(R.id.ll_loading);
		listview = (XListView) findViewById(R.id.listview);
		
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
	}

	@Override
	public void initData() {
		luckCtr = new LuckDrawRecordActivityCtr(this);
		// ctrInit does nothing in LuckDrawRecordActivityCtr.
		luckCtr.ctrInit(null);
		
		fkSharedPreferences = new FKSharedPreferences(this, "user_config");
		luckDrawExchangeHistoryListAdapter = new LuckDrawExchangeHistoryListAdapter(this);
		
		// Uses currpage as it stands, which is 1 when the activity starts.
		firstRefresh();
	}
	
	private void firstRefresh()
	{
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		totalNum = 0;
		getLuckDrawExchangeHistoryList(currpage);
	}
	
	/**
	 * 获取抽奖中奖纪录列表	
	 */
	private void getLuckDrawExchangeHistoryList(int currpage) {
		luckRequestEntity = new LuckDrawExchangeHistoryRequestEntity();
		// Both values come from the "user_config" preferences and fall back to an empty string.
		luckRequestEntity.accountId = fkSharedPreferences.getString("accountId","");
		luckRequestEntity.cityCode = fkSharedPreferences.getString("citycode", "");
		luckRequestEntity.exchangeId = exchangeId;
		// Paging values are sent as strings; page 2 with size 20 becomes "2" and "20".
		luckRequestEntity.pageNum = String.valueOf(currpage);
		luckRequestEntity.pageSize = String.valueOf(pagesize);
		// Without a network no request is sent, so no callback will arrive; the method itself
		// hides the spinner and shows the retry button with the no-network image.
		if (FounderUtils.checkNetWorkState(this)) {
			luckCtr.queryLuckDrawExchangeHistory(luckRequestEntity);
		} else {
			ll_loading.setVisibility(View.GONE);
			btn_datanull.setVisibility(View.VISIBLE);
			btn_datanull.setBackgroundResource(R.drawable.net_no_selector);
		}
	}

	@Override
	public void setListeners() {
		// Registers this activity so that controller results reach the updateViews methods.
		luckCtr.setFKViewUpdateListener(this);
		btn_datanull.setOnClickListener(this);
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 位置0为列表头部
				if(position == 0) {
					return;
				}

				LuckDrawExchangeHistory luckDrawExchangeHistory = (LuckDrawExchangeHistory)parent.getItemAtPosition(position);
				openLuckDrawExchangeHistory(luckDrawExchangeHistory);

			}
		});
	}
	
	private void openLuckDrawExchangeHistory(LuckDrawExchangeHistory item)
	{
		Intent intent = new Intent(LuckDrawRecordActivity.this, 
				LuckDrawRecordHistoryDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("_extra_luck_draw_exchange_history", item);
		intent.putExtras(bundle);
		
		startActivity(intent);
	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		switch(url) {
		case "/userScore_queryLuckDrawExchangeHistory.action":

			luckDrawExchangeHistoryResponse = (LuckDrawExchangeHistoryResponse)fkResponseBaseEntity;
			
			ll_loading.setVisibility(View.GONE);
			totalNum = Integer.valueOf(luckDrawExchangeHistoryResponse.totalNum);
			// Only the first page decides whether the empty-data button is shown.
			if(currpage == 1) {
				if(totalNum == 0) {
					btn_datanull.setVisibility(View.VISIBLE);
					btn_datanull.setBackgroundResource(R.drawable.datanull_selector);
				}else {
					btn_datanull.setVisibility(View.GONE);
				}
			}

			bindLuckDrawExchangeHistoryListData(luckDrawExchangeHistoryResponse.activity_list);
			// Stops the pull and load-more indicators and stamps the refresh time.
			onLoad();
			
			// With pagesize 20 and totalNum 45, page 2 gives 40 <= 45, so the footer stays; page 3
			// gives 60 > 45, which marks everything loaded. With totalNum exactly 40, page 2 still
			// keeps the footer, so one more page is requested.
			if(currpage * pagesize <= totalNum) {
				listview.showFooterView(true);
			}else {
				isAllData = true;
				listview.showFooterView(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void updateViews(Object obj) {
		super.updateViews(obj);
		// The controller's failure path passes only the url, which is matched here.
		if(obj.equals("/userScore_queryLuckDrawExchangeHistory.action")) {
			ll_loading.setVisibility(View.GONE);
			btn_datanull.setVisibility(View.VISIBLE);
			btn_datanull.setBackgroundResource(R.drawable.net_no_selector);
			// onLoadMore increments the page before requesting, so it is stepped back to let the
			// next load-more retry the same page; page 1 never goes below 1.
			if(currpage > 1) {
				currpage --;
			}
			onLoad();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_datanull:
			// The retry button serves both the empty-data and the no-network states.
			refresh();
			break;
		}
	}
	
	private void refresh()
	{
		// Resets all paging state so that the response is treated as a fresh page 1.
		isAllData = false;
		currpage = 1;
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		totalNum = 0;
		getLuckDrawExchangeHistoryList(currpage);
	}

	protected void initPublicControl() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LuckDrawRecordActivity.this.finish();
				// Called after finish so that the close uses the slide animation.
				LuckDrawRecordActivity.this.overridePendingTransition(
						R.anim.anim_slide_enter_from_left, R.anim.anim_slide_out_from_right);
			}
		});
		btn_left.setVisibility(View.VISIBLE);

		txt_center = (TextView) findViewById(R.id.txt_center);
		txt_center.setVisibility(View.VISIBLE);
		txt_center.setText(TITLE);
	}

	@Override
	public void onRefresh() {
		if(FounderUtils.checkNetWorkState(this)) {
			try {
				isAllData = false;
				currpage = 1;
				// The list view keeps its old adapter until the page-1 response arrives, which
				// builds a new one.
				luckDrawExchangeHistoryListAdapter = null;
				totalNum = 0;
				getLuckDrawExchangeHistoryList(currpage);
				
			}catch(Exception e) {
				e.printStackTrace();
			}
		}else {
			// Without a network, only the pull indicator is stopped and no request is made.
			ToastUtils.ToastShowLong(this, getString(R.string.net_fail));
			onLoad();
		}
	}

	@Override
	public void onLoadMore() {
		if(FounderUtils.checkNetWorkState(this)) {
			try {
				if(!isAllData) {
					// Advanced before the request; the failure callback rolls it back.
					currpage ++;
					listview.showFooterView(true);
					getLuckDrawExchangeHistoryList(currpage);

				}else {
					ToastUtils.ToastShowLong(this, "已是全部数据");
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}else {
			ToastUtils.ToastShowLong(this, getString(R.string.net_fail));
			onLoad();
		}
	}
	
	private void bindLuckDrawExchangeHistoryListData(List<LuckDrawExchangeHistory> list) {
		listview.setVisibility(View.VISIBLE);
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.GONE);

		// A zero total hides the list and shows the empty-data button, whatever the list holds.
		if(totalNum == 0) {
			listview.setVisibility(View.GONE);
			btn_datanull.setVisibility(View.VISIBLE);
			ll_loading.setVisibility(View.GONE);
		}else {
			// A null or empty page leaves the adapter and the rows already shown unchanged.
			if(list!=null && list.size() > 0) {
				if(currpage == 1) {
					luckDrawExchangeHistoryListAdapter = new LuckDrawExchangeHistoryListAdapter(this);
					luckDrawExchangeHistoryListAdapter.setList(list);
					listview.setAdapter(luckDrawExchangeHistoryListAdapter);
				}else {
					// The adapter is recreated here if onRefresh cleared it before a later page
					// arrived.
					if(luckDrawExchangeHistoryListAdapter == null) {
						luckDrawExchangeHistoryListAdapter = new LuckDrawExchangeHistoryListAdapter(this);
						listview.setAdapter(luckDrawExchangeHistoryListAdapter);
					}
					luckDrawExchangeHistoryListAdapter.addList(list);
				}
			}
		}
	}

	private void onLoad() {
		Log.i("refresh", "onLoad");
		if(listview!=null) {
			listview.stopRefresh();
			listview.stopLoadMore();
			Date dt = new Date();
			// Formats the current time as "yyyy-MM-dd HH:mm:ss" for the last-refresh label.
			SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowTime = matter.format(dt);
			listview.setRefreshTime(nowTime);
		}
	}

}
