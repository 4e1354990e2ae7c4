/*
 * Shows the user's exchange history as a paged pull-to-refresh list and opens a detail screen for
 * a tapped row. portNet builds each request from the stored city code and account id plus pageSize
 * and currpage. ExchangeHistoryCtr returns results to updateViews, which replaces the adapter's
 * rows when isAllData is set and appends them otherwise. On failure it calls updateView with flag
 * 1, which swaps the list for the retry button. The totalNum in each response decides whether
 * onLoadMore may request another page.
 */
package com.branobex.activity.exchangehistory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branobex.activity.exchangehistory.entity.ExchangeHistoryRequsetEntity;
import com.branobex.activity.exchangehistory.entity.ExchangeHistoryResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 兑换历史页面
 */
public class ExchangeHistoryActivity extends FKBaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	/** 兑换历史适配器 */
	private ExchangeHistoryAdapter adapter;
	/** 数据总数 */
	private int totalNum = 0;
	/** 每页请求的数据量 */
	private int pageSize = 20;
	/** 返回按键 */
	private ImageView iv_back;
	/** 标题 */
	private TextView tv_title;
	/** 兑换历史控制类 */
	private ExchangeHistoryCtr exchangeHistoryCtr;
	/**
	 * 记录当前请求的pageNum
	 */
	private int currpage = 1;
	/**
	 * 标识是否为第一页请求，为true时替换列表数据，否则追加
	 */
	private boolean isAllData = true;

	private Button btn_datanull;

	private XListView listview;
	/**
	 * 等待进度条
	 */
	private ProgressBar pbar_loading;
	/**
	 * 兑换详情的监听
	 */
	private AdapterView.OnItemClickListener onExchangeItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 is skipped as the list header; the tapped entry goes to the detail screen
			// under the extra key _extra_exchange_history.
			if (position != 0) {
				ExchangeHistoryResponseEntity.ActivityListData exchangeHistory = (ExchangeHistoryResponseEntity.ActivityListData) parent
						.getItemAtPosition(position);
				Intent in = new Intent(ExchangeHistoryActivity.this,
						ExchangeHistoryDetailActivity.class);
				in.putExtra("_extra_exchange_history", exchangeHistory);
				startActivity(in);
			}

		}
	};

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_exchange_history);
	}

	@Override
	public void findViews() {
		listview = (XListView) findViewById(R.id.listview);
		btn_datanull = (Button) findViewById(R.id.btn_datanull);
		pbar_loading = (ProgressBar) findViewById(R.id.pbar_loading);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	public void initData() {
		exchangeHistoryCtr = new ExchangeHistoryCtr(this);
		exchangeHistoryCtr.setFKViewUpdateListener(this);
		adapter = new ExchangeHistoryAdapter(this);
		// Shows the progress bar and hides the retry button before the first page is requested.
		firstRefresh();
		portNet();
	}

	@Override
	public void setListeners() {
		iv_back.setVisibility(View.VISIBLE);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		iv_back.setOnClickListener(this);
		// The adapter is created in initData, so initData must run before this.
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onExchangeItemClickListener);
		btn_datanull.setOnClickListener(this);
		tv_title.setText("兑换历史");
	}

	/**
	 * 第一次刷新时显示等待进度条
	 */
	private void firstRefresh() {
		btn_datanull.setVisibility(View.GONE);
		pbar_loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		// Flag 1 comes from ExchangeHistoryCtr on a failed request and replaces the list with the
		// retry button.
		if (flagCode == 1) {
			pbar_loading.setVisibility(View.GONE);
			btn_datanull.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateViews(String url,
			FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		ExchangeHistoryResponseEntity exchangeHistoryResponseEntity = (ExchangeHistoryResponseEntity) fkResponseBaseEntity;

		// The first response after a refresh replaces the rows and clears the flag, so later pages
		// are appended.
		if (isAllData) {
			isAllData = false;
			adapter.setList(exchangeHistoryResponseEntity.activity_list);
		} else {
			adapter.addList(exchangeHistoryResponseEntity.activity_list);
		}
		// An empty result shows the retry button instead of the list.
		if (adapter.getCount() == 0) {
			listview.setVisibility(View.GONE);
			btn_datanull.setVisibility(View.VISIBLE);
		} else {
			listview.setVisibility(View.VISIBLE);
			btn_datanull.setVisibility(View.GONE);
		}
		pbar_loading.setVisibility(View.GONE);
		// Kept for the end-of-data test in onLoadMore.
		totalNum = exchangeHistoryResponseEntity.totalNum;
		onLoad();
	}

	/**
	 * 网络请求后台
	 */
	private void portNet() {
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(this,
				"user_config");
		// Missing preference values are sent as empty strings.
		String citycode = fkSharedPreferences.getString("citycode",
				"");
		String accountid = fkSharedPreferences.getString(
				"accountId", "");
		ExchangeHistoryRequsetEntity exchangeHistoryRequsetEntity = new ExchangeHistoryRequsetEntity();
		exchangeHistoryRequsetEntity.accountId = accountid;
		exchangeHistoryRequsetEntity.cityCode = citycode;
		// Page size and number are sent as strings, for example pageSize "20" and pageNum "1" for
		// the first page.
		exchangeHistoryRequsetEntity.pageSize = pageSize + "";
		exchangeHistoryRequsetEntity.pageNum = currpage + "";

		exchangeHistoryCtr
				.exchangeHistoryListInfo(exchangeHistoryRequsetEntity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_datanull:
			// Retry resends the request with the current page and isAllData mode unchanged.
			portNet();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (FounderUtils.checkNetWorkState(this)) {
			// Pull-to-refresh restarts at page 1 in replace mode; without network only a toast is
			// shown.
			currpage = 1;
			isAllData = true;
			portNet();
		} else {
			ToastUtils.ToastShowLong(this, getString(R.string.net_fail));
		}
		// Stopped at once, so the pull header closes before the response arrives.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		if (FounderUtils.checkNetWorkState(this)) {
			Log.e("aaaaaa", totalNum + ">>");
			// Another page is requested while the pages loaded so far total no more than totalNum.
			// With 45 records, 20*1=20 and 20*2=40 request pages 2 and 3, then 20*3=60 stops.
			if (pageSize * currpage <= totalNum) {

				currpage++;
				isAllData = false;
				listview.showFooterView(true);
				portNet();
			} else {
				listview.showFooterView(false);
				ToastUtils.ToastShowLong(this, "已是全部数据");
			}
		} else {
			ToastUtils.ToastShowLong(this, getString(R.string.net_fail));
		}

		listview.stopLoadMore();
	}

	/**
	 * 显示刷新的时间
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Labels the pull header with the local time of the last response.
		if (listview != null) {
			Date dt = new Date();
			SimpleDateFormat matter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String nowTime = matter.format(dt);

			listview.setRefreshTime(nowTime);
		}
	}

}
