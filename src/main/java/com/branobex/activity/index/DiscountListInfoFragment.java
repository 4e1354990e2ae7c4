/*
 * Shows a paged, pull-to-refresh list of either discount or notice entries, chosen by the type
 * argument, and opens a detail screen when a row is tapped. initData reads the type and creates
 * the controller and adapter, then calls getNetData. getNetData builds a request from the saved
 * city code, currpage and pagesize, and hands it to the controller. The controller answers through
 * updateViews(String, entity) on success, or updateViews(Object) with a request path on failure.
 * On success, page 1 replaces the adapter's rows, later pages are appended, and pageNum*pageSize
 * compared with totalNum decides whether more pages remain. currpage, totalNum and isAllData are
 * paging state: onRefresh and refresh reset it, and onLoadMore advances it. initData must run
 * before setListeners, which uses the controller that initData creates.
 */
package com.branobex.activity.index;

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

import com.branobex.activity.index.entity.IndexDiscountInfoRequestEntity;
import com.branobex.activity.index.entity.IndexDiscountResponseEntity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.base.fragment.FKBaseFragment;
import com.branobex.common.FounderUrl;
import com.branobex.common.SPConstans;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @name com.branobex.activity.index
 * @describe  优惠信息/公告
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class DiscountListInfoFragment extends FKBaseFragment implements View.OnClickListener,XListView.IXListViewListener {

	private View contentView;
	public XListView listView;
	private DiscountNewsListAdapter discountNewsListAdapter;
	private DiscountListInfoFragmentCtr discountListInfoFragmentCtr;
	private FKSharedPreferences sharedPreferences;
	private String title = "";
	// discountList holds only the most recently received page, taken from the response's
	// discountList or noticeList according to type.
	private List<IndexDiscountResponseEntity.DiscountInfo> discountList,discountInfoList;
	private IndexDiscountResponseEntity indexDiscountResponseEntity;
	private Button btn_datanull;
	// currpage is the 1-based page to request, and pagesize is the number of rows asked for in
	// each request.
	private int currpage = 1, pagesize = 6;
	// The server's total row count from the last successful response; on page 1 a value of 0
	// switches to the empty state.
	private long totalNum = 0;
	private ProgressBar ll_loading;
	// The last request sent; updateViews reads pageNum and pageSize back from it, so it has to be
	// the request whose response is being handled.
	private IndexDiscountInfoRequestEntity indexDiscountInfoRequestEntity;
	// Set once the last page has arrived; while it is true, onLoadMore shows a toast instead of
	// fetching.
	private boolean isAllData = false;
	// VALUE_DISCOUNT selects the discount endpoint and list; any other value selects notices.
	private String type;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.comm_detail_window, null);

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
		sharedPreferences = new FKSharedPreferences(getActivity()
				.getApplicationContext(), SPConstans.SP_USER_FILE_NAME);
		discountListInfoFragmentCtr = new DiscountListInfoFragmentCtr(
				getActivity());
		discountListInfoFragmentCtr.ctrInit(null);
		discountNewsListAdapter = new DiscountNewsListAdapter(getActivity());
		Bundle bundle = getArguments();
		Log.i("----", "----");
		// Precondition: the fragment must be created with arguments that hold KEY_TYPE, since type
		// is dereferenced later in updateViews and in the controller.
		type = bundle.getString(SPConstans.Extra.KEY_TYPE);
		Log.i("----", "----"+type);
		// title is the list type, and the detail screen compares it with VALUE_DISCOUNT to decide
		// whether to show its share button.
		title = type;	
		
		getNetData(type);
	}

	private void getNetData(String type) {
		// When offline, no request is sent and the paging state stays as it was; the empty-state
		// button is shown so a tap can retry through refresh.
		if (FounderUtils.checkNetWorkState(getContext())) {
			btn_datanull.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
			discountListInfoFragmentCtr.queryAllDiscountListInfo(type,getIndexDiscountInfoRequestEntity());
		} else {
			ll_loading.setVisibility(View.GONE);
			btn_datanull.setVisibility(View.VISIBLE);
			ToastUtils.ToastShowLong(getContext(),getString(R.string.net_fail));
		}
	}

	private IndexDiscountInfoRequestEntity getIndexDiscountInfoRequestEntity() {
		// A new entity is built on every call and kept in the field, so the response handler can
		// read back the page numbers it asked for.
		indexDiscountInfoRequestEntity = new IndexDiscountInfoRequestEntity();
		indexDiscountInfoRequestEntity.cityCode = sharedPreferences.getString(
				SPConstans.SP_CITY_CODE, "");
		indexDiscountInfoRequestEntity.pageSize = new StringBuilder().append(
				pagesize).toString();
		indexDiscountInfoRequestEntity.pageNum = new StringBuilder().append(
				currpage).toString();
		return indexDiscountInfoRequestEntity;
	}

	@Override
	public void setListeners() {
		discountListInfoFragmentCtr.setFKViewUpdateListener(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		btn_datanull.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is skipped as the list's header row; parent.getItemAtPosition maps
				// the later positions to adapter rows.
				if (position != 0) {
					IndexDiscountResponseEntity.DiscountInfo discountInfo = (IndexDiscountResponseEntity.DiscountInfo) parent.getItemAtPosition(position);
					openNewsDetail(discountInfo);
				}
			}
			
		});
	}

	private void openNewsDetail(IndexDiscountResponseEntity.DiscountInfo discountInfo) {
		Intent intent = new Intent(getActivity(),IndexInfoDetailActivity.class);
		intent.putExtra(SPConstans.Extra.TOTAL_TITLE, title);
		intent.putExtra(SPConstans.Extra.DISCOUNT_INFO, discountInfo);
		getActivity().startActivity(intent);
	}

	@Override
	public void initViews() {
		
	}
	
	@Override
	public void updateViews(String rscode,
			FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(rscode, fkResponseBaseEntity);
		// Only success codes are handled here; failures arrive through updateViews(Object).
		if (rscode.equals(SPConstans.REQUEST_SUCESS)) {
			indexDiscountResponseEntity = (IndexDiscountResponseEntity) fkResponseBaseEntity;
			if (fkResponseBaseEntity != null) {
			 	ll_loading.setVisibility(View.GONE);
			 	// The page numbers come from the request that was sent, not from currpage, which
			 	// onLoadMore may already have advanced.
			 	int pageNum = Integer.valueOf(indexDiscountInfoRequestEntity.pageNum);
				int pageSize = Integer.valueOf(indexDiscountInfoRequestEntity.pageSize);
				totalNum = indexDiscountResponseEntity.totalNum;
				// The empty-data background is decided only on the first page, so a later empty
				// page never hides rows already shown.
				if (currpage == 1) {
					if (totalNum == 0) {
						btn_datanull.setVisibility(View.VISIBLE);
						btn_datanull.setBackgroundResource(R.drawable.datanull_selector);
					}else {
						btn_datanull.setVisibility(View.GONE);
					}
				}
				if (type.equals(SPConstans.Extra.VALUE_DISCOUNT)) {
					discountList = indexDiscountResponseEntity.discountList;
				}else {
					discountList = indexDiscountResponseEntity.noticeList;
				}
				Log.i("---", discountList.size()+"--");
				bindDiscountData(discountList);
				onLoad();
				// For example, with pageSize 6 and totalNum 15, page 2 gives 12 < 15, so the
				// footer stays; page 3 gives 18 >= 15, so isAllData is set and the footer is
				// hidden.
				if (pageNum * pageSize < totalNum) {
					currpage = pageNum;
					listView.showFooterView(true);					
				} else {
					isAllData = true;
					listView.showFooterView(false);					
				}
			}
		}  	
	}
	
	// Visibility is reset first, then three cases follow. A totalNum of 0 shows the empty button.
	// On page 1 the adapter's list is replaced and the adapter is set again. On later pages the
	// rows are appended. A null or empty page with totalNum > 0 leaves the adapter untouched.
	private void bindDiscountData(List<IndexDiscountResponseEntity.DiscountInfo> newDiscountList) {
		listView.setVisibility(View.VISIBLE);
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.GONE);
		if (totalNum == 0) {
			listView.setVisibility(View.GONE);
			btn_datanull.setVisibility(View.VISIBLE);
			ll_loading.setVisibility(View.GONE);
		} else if (newDiscountList != null && newDiscountList.size() > 0) {
			if (currpage == 1) {
				discountNewsListAdapter.setList(newDiscountList);
				listView.setAdapter(discountNewsListAdapter);
				discountNewsListAdapter.notifyDataSetChanged();
			} else {
				discountNewsListAdapter.addList(newDiscountList);
				discountNewsListAdapter.notifyDataSetChanged();					
			}
		}
	}
	
	@Override
	public void updateViews(Object arg) {
		super.updateViews(arg);
		String requestpath = (String) arg;
		// The controller reports every failure with ALLDISCOUNTLISTINFO, so this branch covers
		// notice requests too and shows the no-network background.
		if (FounderUrl.ALLDISCOUNTLISTINFO.equals(requestpath)) {
			listView.setVisibility(View.GONE);
			btn_datanull.setVisibility(View.VISIBLE);
			btn_datanull.setBackgroundResource(R.drawable.net_no_selector);
			ll_loading.setVisibility(View.GONE);
			onLoad();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_datanull:
			refresh();
			break;

		default:
			break;
		}
	}
	
	// Runs on a tap of the empty or error button: it resets paging so the list reloads from page
	// 1, replacing the rows rather than appending.
	private void refresh() {
		if (FounderUtils.checkNetWorkState(getActivity())) {
			try {
				isAllData = false;
				currpage = 1;
				totalNum = 0;
				getNetData(type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.ToastShowLong(getContext(),getString(R.string.net_fail));
		}
	}

	@Override
	public void onRefresh() {
		// There is no network check here, because getNetData handles the offline case itself.
		isAllData = false;
		currpage = 1;
		totalNum = 0;
		getNetData(type);		
	}

	@Override
	public void onLoadMore() {
		if (FounderUtils.checkNetWorkState(getActivity())) {
			// currpage is raised before the request is built, so getIndexDiscountInfoRequestEntity
			// asks for the next page; updateViews later sets currpage to the returned pageNum.
			currpage++;
			try {
				if(!isAllData){
					listView.showFooterView(true);
					getNetData(type);
				}else {
					listView.showFooterView(false);
					ToastUtils.ToastShowLong(getContext(), "已是全部数据");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			ToastUtils.ToastShowLong(getContext(),getString(R.string.net_fail));
			// Offline, the load-more indicator is stopped, since no response will arrive to stop
			// it.
			onLoad();
		}
	}
	
	// Ends both the refresh and load-more indicators and stamps the header with the current time
	// as yyyy-MM-dd HH:mm:ss.
	private void onLoad() {
		Log.i("refresh", "onLoad");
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
	public void onResume() {
		super.onResume();
		Log.i("----", "--222--");
	}
	
}
