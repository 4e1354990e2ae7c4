/*
 * Shows one paged list of push messages for the tab named in the "type" argument, loading 20 items
 * per request through FragUserNoticeCtr. initData builds the controller and adapter and fires the
 * first request, and setListeners registers this fragment as the controller's listener so that
 * replies reach it. A successful reply comes back through updateViews(String, entity), which sets
 * or appends the page and decides whether more pages remain. A failure comes back through
 * updateView(Object, int) with flag 1 and the request path, and it swaps the list for a retry
 * button.
 */
package com.branobex.activity.uerinformation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.branobex.activity.uerinformation.entity.FragUserNoticeRequestEntity;
import com.branobex.activity.uerinformation.entity.FragUserNoticeResponseEntity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.base.fragment.FKBaseFragment;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 用户信箱类
 */
public class FragUserNotice extends FKBaseFragment implements View.OnClickListener,XListView.IXListViewListener {

	/**
	 * One page counter per tab; a reopened screen starts again at page 1.
	 */
	public int currpage = 1;
	private View contentView;
	public XListView listView;
	private Button btn_datanull;
	private ProgressBar ll_loading;
	
	private FragUserNoticeCtr fragUserNoticeCtr;
	
	private FragUserNoticeResponseEntity fragUserNoticeResponseEntity;
	private List<FragUserNoticeResponseEntity.PushList> pushListData;
	private List<FragUserNoticeResponseEntity.PushList> pushLists;
	private FragUserNoticeAdapter discountNewsListAdapter;
	private List<FragUserNoticeResponseEntity.PushList> discountList;
	private String type;
	private String title = "";
	
	private int pagesize = 20;
	/**
	 * Running sum of the totalNum values received since the last reset to page 1; it is compared
	 * against currpage*pagesize to decide whether another page exists.
	 */
	private long totalNum = 0;
	private FragUserNoticeRequestEntity fragUserNoticeRequestEntity;
	private boolean isAllData = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.frag_usernotice, null);
		return contentView;
	}

	@Override
	public void findViews() {
		listView = (XListView) contentView.findViewById(R.id.listview);
		btn_datanull = (Button) contentView.findViewById(R.id.btn_datanull);
		ll_loading = (ProgressBar) contentView.findViewById(R.id.ll_loading);
	}

	@Override
	public void initData() {
		 fragUserNoticeCtr = new FragUserNoticeCtr(getActivity());
		 fragUserNoticeCtr.ctrInit(null);
		 discountNewsListAdapter = new FragUserNoticeAdapter(getActivity());
		 
			Bundle bundle = getArguments();
			Log.i("----", "----");
			// A null Bundle would throw here, so the fragment must be created with arguments
			// holding "type", as UserInformationActivity does.
			type  = bundle.getString("type");
			Log.i("----", "----" + type);
			title = type;
			getNetData(type);
	}
	
	/**
	 * Hides the empty/error button and shows the spinner before every request, whatever its page;
	 * the success or failure handler hides the spinner again.
	 */
	private void getNetData(String type) {
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		fragUserNoticeCtr.queryPushListInfo(type,getFragUserNoticeRequestEntity(type));
	}

	/**
	 * Builds a fresh request on each call from the saved city code and account id (empty strings
	 * if unset) and the current page values, so the caller must update currpage first. The "优惠"
	 * tab sends type D, and any other tab, such as "社区", sends N.
	 */
	private FragUserNoticeRequestEntity getFragUserNoticeRequestEntity(String porttype) {
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(
				getActivity(), "user_config");
		String citycode = fkSharedPreferences.getString("citycode", "");
		String accountid = fkSharedPreferences.getString("accountId", "");
		fragUserNoticeRequestEntity = new FragUserNoticeRequestEntity();
		fragUserNoticeRequestEntity.cityCode =  citycode;
		fragUserNoticeRequestEntity.pageSize = pagesize+"";
		fragUserNoticeRequestEntity.pageNum = currpage+"";
		fragUserNoticeRequestEntity.accountId = accountid;
		if(porttype.equals("优惠")){
			fragUserNoticeRequestEntity.type = "D";
		}else{
			fragUserNoticeRequestEntity.type = "N";
		}
		return fragUserNoticeRequestEntity;
	}

	@Override
	public void setListeners() {
		fragUserNoticeCtr.setFKViewUpdateListener(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		btn_datanull.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taken from the list itself, which counts the header row and holds every loaded page.
				FragUserNoticeResponseEntity.PushList discountInfo = (FragUserNoticeResponseEntity.PushList) parent.getItemAtPosition(position);
				openNewsDetail(discountInfo,position);
				// Marks the item read in the data object so later rebinds hide its marker, while
				// updateView hides the marker at once on the visible row; setListView must come
				// first because updateView reads that list.
				discountInfo.read_status = "1";
				discountNewsListAdapter.setListView(listView);
				discountNewsListAdapter.updateView(position);
			}
		});
	}
	
	private void openNewsDetail(FragUserNoticeResponseEntity.PushList pushList,int p) {
		Intent intent = new Intent(getActivity(),UserInformationDetailActivity.class);
		intent.putExtra("pushlist_info", pushList);
		intent.putExtra("position", p);
		getActivity().startActivity(intent);
	}
	
	@Override
	public void initViews() {
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		if (flagCode == 1) {
			updateViews(obj);
		}
	}
	
	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		fragUserNoticeResponseEntity = (FragUserNoticeResponseEntity) fkResponseBaseEntity;
		ll_loading.setVisibility(View.GONE);
		// Example: a first-page reply with totalNum 35 makes the sum 35, and because 1*20 <= 35
		// the footer stays for a second page.
		totalNum = fragUserNoticeResponseEntity.totalNum+totalNum;
		// A zero total on page 1 replaces the list with the no-data button; on a later page only a
		// toast is shown and the loaded rows remain.
		if(fragUserNoticeResponseEntity.totalNum==0){
			// 没有数据
			if(currpage==1){
				btn_datanull.setBackgroundResource(R.drawable.datanull_selector);
				btn_datanull.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else{
				ToastUtils.ToastShowLong(getContext(), "无更多消息");
			}
		}
		if(fragUserNoticeResponseEntity.pushList!=null){
			pushListData = fragUserNoticeResponseEntity.pushList;
			if(type.equals("优惠")){
				discountList = fragUserNoticeResponseEntity.pushList;
			}else{
				discountList = fragUserNoticeResponseEntity.pushList;
			}
			Log.i("---", discountList.size()+"--");
			bindDiscountData(discountList);
		}
		onLoad();
		// While currpage*pagesize does not exceed the running total, more pages are assumed;
		// otherwise isAllData is set and stays set until a refresh clears it.
		if(currpage*pagesize<=totalNum){
			listView.showFooterView(true);
		}else{
			isAllData = true;
			listView.showFooterView(false);
		}		
	}
	
	/**
	 * Page 1 hands the list to the adapter and reattaches it, replacing earlier rows; later pages
	 * are appended, so currpage must still hold the page this reply answers.
	 */
	private void bindDiscountData(List<FragUserNoticeResponseEntity.PushList> list) {
		//如果优惠当前页码==1设置适配器，反之添加列表
		listView.setVisibility(View.VISIBLE);
		if(currpage==1){
			discountNewsListAdapter.setList(list);
			listView.setAdapter(discountNewsListAdapter);
		}else{
			discountNewsListAdapter.addList(list);
		}
	}
	
	@Override
	public void updateViews(Object obj) {
		super.updateViews(obj);
		// The network-error background appears only when the failure matches the push list
		// request's path.
		if("/push_queryPushListInfo.action".equals(obj)){
			listView.setVisibility(View.GONE);
			btn_datanull.setVisibility(View.VISIBLE);
			btn_datanull.setBackgroundResource(R.drawable.net_no_selector);
			ll_loading.setVisibility(View.GONE);
			onLoad();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_datanull:
			refresh();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Like onRefresh, this starts again at page 1 with isAllData cleared.
	 */
	private void refresh() {
		isAllData = false;
		currpage = 1;
		totalNum = 0;
		getNetData(type);
	}
	
	@Override
	public void onRefresh() {
		isAllData = false;
		currpage = 1;
		totalNum = 0;
		getNetData(type);
	}
	@Override
	public void onLoadMore() {
		// The page number is advanced before getNetData so that the request asks for the next
		// page.
		currpage++;
		if(!isAllData){
			listView.showFooterView(true);
			getNetData(type);
		}else{
			listView.showFooterView(false);
			ToastUtils.ToastShowLong(getContext(), "已是全部数据");
		}
	}
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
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
}
