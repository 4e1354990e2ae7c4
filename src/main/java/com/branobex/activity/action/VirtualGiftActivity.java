/*
 * Lists virtual gift coupons page by page in a pull-to-refresh XListView and opens a detail screen
 * for a tapped item. initData builds one request entity holding the city and account from the
 * user_config preferences, page 1 and page size 20. Every later request reuses that entity, with
 * only pageNum changed by onRefresh or onLoadMore. Replies reach updateViews, which shows the
 * empty-state button or replaces or appends the adapter list depending on currpage. Failures reach
 * updateView.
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

import com.branobex.activity.action.adapter.VirtualGiftListAdapter;
import com.branobex.activity.action.entity.TimeToRobRequestEntity;
import com.branobex.activity.action.entity.VirtualGift;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VirtualGiftActivity extends FKBaseActivity implements View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener{

	private TextView tv_title;
	private ImageView iv_back;
	private Button btn_datanull;
	private TimeToRobRequestEntity timeToRobRequestEntity; 
	private ActionToCtr actionToCtr;
	private ProgressBar ll_loading;	
	private XListView xlv_content;
	private VirtualGiftListAdapter virtualGiftListAdapter;
	/**
	 * onRefresh and onLoadMore keep this equal to timeToRobRequestEntity.pageNum, and updateViews
	 * reads it to choose between replacing and appending the list.
	 */
	public int currpage = 1; //当前页
	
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
		tv_title.setText("超值礼券");
		tv_title.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		actionToCtr = new ActionToCtr(this);
		actionToCtr.setFKViewUpdateListener(this);
		
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(this, "user_config");
		timeToRobRequestEntity = new TimeToRobRequestEntity();
		timeToRobRequestEntity.cityCode = fkSharedPreferences.getString("citycode","");
		timeToRobRequestEntity.accountId =  fkSharedPreferences.getString("accountId","");
		timeToRobRequestEntity.pageNum = "1";
		timeToRobRequestEntity.pageSize = "20";
		ll_loading.setVisibility(View.VISIBLE);		
		actionToCtr.ctrInit(null);
		actionToCtr.getVirtualGift(timeToRobRequestEntity);
	}
	
	@Override
	public void setListeners() {
		btn_datanull.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
		// Load more starts off; updateViews turns it on only after a full page arrives.
		xlv_content.setPullLoadEnable(false);
		xlv_content.setXListViewListener(this);
		xlv_content.setOnItemClickListener(this);
	}
	
	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		if (url == "/userScore_queryVirtualGift.action") {
			ll_loading.setVisibility(View.GONE);			
			VirtualGift virtualGift = (VirtualGift)fkResponseBaseEntity;
		
			// An empty first page hides the list and shows btn_datanull, which resends the current
			// request when tapped.
			if(currpage == 1 && virtualGift.getActivity_list().size()==0){
				xlv_content.setVisibility(View.GONE);
				btn_datanull.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
				btn_datanull.setBackgroundResource(R.drawable.datanull_selector);
				
			}else{
				
				// A page shorter than pageSize counts as the last one. With size 20, a page of 20
				// items enables load more and a page of 13 disables it.
				if(virtualGift.getActivity_list().size()<Integer.parseInt(timeToRobRequestEntity.pageSize)){
					xlv_content.setPullLoadEnable(false);
					
				}else{
					xlv_content.setPullLoadEnable(true);
				}
				
				// Page 1 builds a new adapter, so a refresh drops earlier pages. Later pages
				// append to the existing adapter and create one first if none exists yet.
				if(currpage == 1){
					btn_datanull.setVisibility(View.GONE);
					xlv_content.setVisibility(View.VISIBLE);
					
					virtualGiftListAdapter = new VirtualGiftListAdapter(this);
					virtualGiftListAdapter.setList(virtualGift.getActivity_list());
					xlv_content.setAdapter(virtualGiftListAdapter);
				}else{
					if(virtualGiftListAdapter == null){
						virtualGiftListAdapter = new VirtualGiftListAdapter(this);
						xlv_content.setAdapter(virtualGiftListAdapter);
					}
					
					virtualGiftListAdapter.addList(virtualGift.getActivity_list());		
				}
				
                // Closes the header and footer on success and stamps the time shown in the refresh
                // header.
                onLoad();
				
				
			}
		}	
	}

	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		// Any failure shows btn_datanull, which resends the request with the current pageNum.
		ll_loading.setVisibility(View.GONE);
		btn_datanull.setVisibility(View.VISIBLE);
		// A failed pull to refresh lets go of the header; a failed load more keeps its footer until
		// the retry button has brought that page.
		xlv_content.stopRefresh();
	}
	
	/**
	 * Sends the shared request unchanged, so the page fetched is whatever pageNum was last set.
	 */
	private void refresh() {
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);	
		actionToCtr.getVirtualGift(timeToRobRequestEntity);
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
		}
	}

	@Override
	public void onRefresh() {
		currpage = 1;
		timeToRobRequestEntity.pageNum = "1";
		refresh();
	}

	@Override
	public void onLoadMore() {
		// The page advances before sending: from page 2, pageNum "3" is requested and its items
		// are appended on success.
		currpage ++;
		timeToRobRequestEntity.pageNum = String.valueOf(currpage);
		
		refresh();
	}
    
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		Log.i("refresh", "onLoad");
		if (xlv_content != null) {
			xlv_content.stopRefresh();
			xlv_content.stopLoadMore();
			Date dt = new Date();
			// Formats the current local time to the second, as shown under the refresh header.
			SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowTime = matter.format(dt);
			xlv_content.setRefreshTime(nowTime);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored. Items are fetched through parent.getItemAtPosition, which
		// accounts for any header rows the list view adds.
		if(position!=0){
			VirtualGift virtualGift = (VirtualGift)parent.getItemAtPosition(position);
			openDetail(virtualGift);
		}
	}
	
	private void openDetail(VirtualGift virtualGift){
		Intent intent = new Intent(this,VirtualGiftDetailActivity.class);	
		Bundle bundle = new Bundle();
		// The tapped coupon travels as a Serializable under "_extra_virtualGift" for
		// VirtualGiftDetailActivity.
		bundle.putSerializable("_extra_virtualGift", virtualGift);		
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
