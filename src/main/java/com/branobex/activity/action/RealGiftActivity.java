/*
 * Shows a paged, pull-to-refresh list of real gifts and opens a detail screen for a tapped gift.
 * initData builds one request entity from the user_config preferences with page 1 and page size
 * 20. The same entity serves every later page, with only pageNum changed by onRefresh and
 * onLoadMore. Replies arrive in updateViews, which replaces the adapter for page 1 and appends for
 * later pages. It turns load-more on only when a page came back full, and updateView shows a retry
 * button that resends the request with the current page number.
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

import com.branobex.activity.action.adapter.RealGiftListAdapter;
import com.branobex.activity.action.entity.RealGift;
import com.branobex.activity.action.entity.TimeToRobRequestEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * Title:RealGiftActivity Description:人工礼品列表
 */
public class RealGiftActivity extends FKBaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private ImageView iv_back;

	private TextView tv_title;
	
	private ActionToCtr actionToCtr;
	
	private XListView xlv_content;
	
	private RealGiftListAdapter realGiftListAdapter;
	
	private TimeToRobRequestEntity timeToRobRequestEntity;
	
	/*当前页*/
	public int currpage = 1; 
	
	/*没有数据时，显示的layout*/
	private Button btn_datanull;
	
	/*加载网络的等待条*/
	private ProgressBar ll_loading;
	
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
		tv_title.setText("超值礼品");
		tv_title.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		actionToCtr = new ActionToCtr(this);
		actionToCtr.setFKViewUpdateListener(this);
		FKSharedPreferences fkSharedPreferences = 
				new FKSharedPreferences(
						RealGiftActivity.this,	
						"user_config");
		timeToRobRequestEntity = new TimeToRobRequestEntity();
		timeToRobRequestEntity.cityCode = fkSharedPreferences.getString(
				"citycode", "");
		timeToRobRequestEntity.accountId = fkSharedPreferences.getString(
				"accountId", "");
		// 网络访问Entity
		timeToRobRequestEntity.pageNum = "1";
		timeToRobRequestEntity.pageSize = "20";
	    ll_loading.setVisibility(View.VISIBLE);   
		actionToCtr.ctrInit(null);
		actionToCtr.getRealGift(timeToRobRequestEntity);
	}

	@Override
	public void setListeners() {
		btn_datanull.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// Load-more stays off until a full page arrives in updateViews.
		xlv_content.setPullLoadEnable(false);
		xlv_content.setXListViewListener(this);
		xlv_content.setOnItemClickListener(this);
	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		if ("/userScore_queryRealGift.action".equals(url)) { 
			ll_loading.setVisibility(View.GONE);
			RealGift realGift = (RealGift) fkResponseBaseEntity;
			// An empty first page hides the whole list and shows the retry button.
			if (currpage == 1 && realGift.getActivity_list().size() == 0) {
				xlv_content.setVisibility(View.GONE);
				btn_datanull.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
				btn_datanull.setBackgroundResource(R.drawable.datanull_selector);
			} else {
				// A page shorter than pageSize is taken as the last one. For example, 13 of 20
				// items turns load-more off, while exactly 20 keeps it on.
				int number = Integer.parseInt(timeToRobRequestEntity.pageSize);
				if (realGift.getActivity_list().size() < number) {
					xlv_content.setPullLoadEnable(false);
				} else {
					xlv_content.setPullLoadEnable(true);
				}
				if (currpage == 1) {
					btn_datanull.setVisibility(View.GONE);
					xlv_content.setVisibility(View.VISIBLE);
					// Page 1 replaces the adapter, dropping rows from any earlier load.
					realGiftListAdapter = new RealGiftListAdapter(this);
					realGiftListAdapter.setList(realGift.getActivity_list());
					xlv_content.setAdapter(realGiftListAdapter);
				} else {
					// Later pages append; an adapter is created here if none has been set.
					if (realGiftListAdapter == null) {
						realGiftListAdapter = new RealGiftListAdapter(this);
						xlv_content.setAdapter(realGiftListAdapter);
					}
					realGiftListAdapter.addList(realGift.getActivity_list());
				}
				onLoad();
			}
		}
	}

	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		// Whatever obj and flagCode hold, the spinner is hidden and the retry button shown, even
		// over a list that already has rows.
		ll_loading.setVisibility(View.GONE);
		btn_datanull.setVisibility(View.VISIBLE);
		// A failed pull to refresh lets go of the header; a failed load more keeps its footer until
		// the retry button has brought that page.
		xlv_content.stopRefresh();
	}
	
	/**
	 * 按当前请求参数重新请求礼品列表
	 */
	private void refresh() {
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		// Sends the current pageNum unchanged, so a retry after a failed load-more asks for that
		// same page.
		actionToCtr.getRealGift(timeToRobRequestEntity);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: {
			finish();
		}
			break;
		// 此方法实现无数据时，刷新数据
		case R.id.btn_datanull: {
			refresh();
		}
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull to refresh starts again from page 1, and updateViews then rebuilds the adapter.
		currpage = 1;
		timeToRobRequestEntity.pageNum = "1";
		refresh();
	}

	@Override
	public void onLoadMore() {
		// For example, after page 1 currpage becomes 2 and pageNum "2" is requested.
		currpage += 1; 
		timeToRobRequestEntity.pageNum = String.valueOf(currpage);
		refresh();
	}
	
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		Log.i("refresh", "onLoad");
		// Stops both the header and footer animations and shows the current time as the last
		// refresh time.
		if (xlv_content != null) {
			xlv_content.stopRefresh();
			xlv_content.stopLoadMore();
			Date dt = new Date();
			SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowTime = matter.format(dt);
			xlv_content.setRefreshTime(nowTime);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored, so only rows after it open a detail screen.
		if (position != 0) {
			RealGift realGift = (RealGift) parent.getItemAtPosition(position);
			openDetail(realGift);
		}
	}	
	
	private void openDetail(RealGift realGift){
		// RealGiftDetailActivity receives the tapped gift as a serializable extra.
		Intent intent = new Intent(this, RealGiftDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("_extra_realGift", realGift);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
