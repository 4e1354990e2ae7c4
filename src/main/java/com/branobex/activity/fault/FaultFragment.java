/*
 * Shows one paged list of image-and-text help entries for the tab chosen by the "tag" argument.
 * The tags "2", "3" and "4" each pick a different controller query and a different list inside the
 * shared response type. setListeners reads the tag and starts the first request. The controller
 * then calls back updateViews on success, or updateView with flag 1 on failure. currpage, totalNum
 * and isAllData hold the paging state: refresh and pull-to-refresh reset them to page one,
 * load-more advances the page, and updateViews uses them to decide whether another page is
 * offered. Page one replaces the adapter's rows, while later pages append to them.
 */
package com.branobex.activity.fault;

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

import com.branobex.activity.fault.entity.CommonMalfunctionRequsetEntity;
import com.branobex.activity.fault.entity.ComputerSpeedRequsetEntity;
import com.branobex.activity.fault.entity.FaultBundle;
import com.branobex.activity.fault.entity.UseSkillsRequsetEntity;
import com.branobex.activity.fault.entity.UseSkillsResponseEntity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.base.fragment.FKBaseFragment;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FaultFragment extends FKBaseFragment implements View.OnClickListener, XListView.IXListViewListener {
	private View contentView;
	private FaultFragmentCtr faultFragmentCtr;
	private FaultFragmentAdapter adapter;
	public XListView listView;
	private Button btn_datanull;

	// 当前页码和每页条数
	private int currpage = 1;
	/**
	 * Rows asked for per request; together with currpage it decides whether the load-more footer
	 * stays visible.
	 */
	private int pagesize = 20;
	/**
	 * Summed over responses rather than replaced, and reset to 0 whenever paging returns to page
	 * one.
	 */
	private long totalNum = 0;

	// 判断是否加载完成
	private boolean isAllData = false;

	// 列表数据
	private List<UseSkillsResponseEntity.USESKILLLIST> itemList;
	private ProgressBar ll_loading;
	/**
	 * Read from the arguments in setListeners. Every request and every response branch switches on
	 * it, so it must be set before getNetData runs.
	 */
	private String tag;
	/**
	 * Set by getNetData for the current tag and passed on as the detail screen's title.
	 */
	private String titlecontent = "";
	private String citycode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.frag_fault, null);
		return contentView;
	}

	@Override
	public void findViews() {
		this.listView = (XListView) contentView.findViewById(R.id.listview);
		btn_datanull = (Button) contentView.findViewById(R.id.btn_datanull);
		ll_loading = (ProgressBar) contentView.findViewById(R.id.ll_loading);

	}

	@Override
	public void initData() {
		// The controller and adapter are created here; setListeners then registers this fragment
		// as the controller's listener.
		faultFragmentCtr = new FaultFragmentCtr(getActivity());
		adapter = new FaultFragmentAdapter(getActivity());
	}

	@Override
	public void setListeners() {
		faultFragmentCtr.setFKViewUpdateListener(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		btn_datanull.setOnClickListener(this);
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		// Requires arguments holding a "tag" string, as FaultActivity supplies; the first request
		// is sent right after.
		tag = getArguments().getString("tag");
		getNetData(tag);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 是下拉刷新头部
				if (position != 0) {
					// The item's title goes into content and the item's content into pathurl, the
					// bundle field names the detail screen receives.
					FaultBundle faultbundle = new FaultBundle();
					UseSkillsResponseEntity.USESKILLLIST item = (UseSkillsResponseEntity.USESKILLLIST) parent.getItemAtPosition(position);
					faultbundle.content = item.title;
					faultbundle.pathurl = item.content;
					faultbundle.title = titlecontent;
					Intent in = new Intent(getActivity(), FaultFragmentDetailActivity.class);
					in.putExtra("__extra_newsinfo", faultbundle);
					startActivity(in);
				}
			}
		});

	}

	@Override
	public void initViews() {
		btn_datanull.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
	}

	/**
	 *@description 获取网络数据
	 */
	private void getNetData(String tag) {
		// The city code is read again on every request, so a change in "user_config" takes effect
		// on the next page or refresh.
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(getActivity(), "user_config");
		citycode = fkSharedPreferences.getString("citycode", "");
		// A tag other than "2", "3" or "4" sends no request, so the loading bar shown in
		// setListeners stays visible.
		if (tag.equals("2")) { // 常见故障
			titlecontent = "常见故障";
			CommonMalfunctionRequsetEntity commonMalfunctionRequsetEntity = new CommonMalfunctionRequsetEntity();
			commonMalfunctionRequsetEntity.cityCode = citycode;
			// Paging values are sent as strings: page 2 of size 20 becomes "2" and "20".
			commonMalfunctionRequsetEntity.pageNum = currpage + "";
			commonMalfunctionRequsetEntity.pageSize = pagesize + "";
			Log.e("CommonMalfunction", currpage + ">>>>>>");
			faultFragmentCtr.queryCommonMalfunction(commonMalfunctionRequsetEntity);

		} else if (tag.equals("3")) { // 电脑提速
			titlecontent = "电脑提速";
			ComputerSpeedRequsetEntity computerSpeedRequsetEntity = new ComputerSpeedRequsetEntity();
			computerSpeedRequsetEntity.cityCode = citycode;
			computerSpeedRequsetEntity.pageNum = currpage + "";
			computerSpeedRequsetEntity.pageSize = pagesize + "";
			Log.e("ComputerSpeed", currpage + ">>>>>>");
			faultFragmentCtr.queryComputerSpeed(computerSpeedRequsetEntity);
		} else if (tag.equals("4")) { // 使用技巧
			titlecontent = "使用技巧";
			UseSkillsRequsetEntity useSkillsRequsetEntity = new UseSkillsRequsetEntity();
			useSkillsRequsetEntity.cityCode = citycode;
			useSkillsRequsetEntity.pageNum = currpage + "";
			useSkillsRequsetEntity.pageSize = pagesize + "";
			Log.e("UseSkills", currpage + ">>>>>>");
			faultFragmentCtr.queryUseSkills(useSkillsRequsetEntity);
		}
	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		ll_loading.setVisibility(View.GONE);
		// All three queries deserialize into UseSkillsResponseEntity, so this cast holds for every
		// tag.
		UseSkillsResponseEntity useSkillsResponseEntity = (UseSkillsResponseEntity) fkResponseBaseEntity;
		// 获取数据的条数
		totalNum += useSkillsResponseEntity.totalNum;
		// Cleared first so that an unknown tag leaves it null and falls into the empty branch.
		itemList = null;
		if (tag.equals("2")) { // 常见故障
			itemList = useSkillsResponseEntity.commFaultList;
		} else if (tag.equals("3")) { // 电脑提速
			itemList = useSkillsResponseEntity.computerSpeedList;
		} else if (tag.equals("4")) { // 使用技巧
			itemList = useSkillsResponseEntity.useSkillList;
		}
		if (itemList != null) {
			bindListData(itemList);
		} else {
			// A null list on page one replaces the list with the empty-data button. On later pages
			// only a toast appears and the rows already loaded stay.
			if (currpage == 1) {
				btn_datanull.setBackgroundResource(R.drawable.datanull_selector);
				btn_datanull.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				ToastUtils.ToastShowLong(getContext(), "无更多消息");
			}
		}
		// Stops both the refresh and the load-more animations, whatever the outcome.
		onLoad();
		// With page 1, size 20 and totalNum 20, 20 <= 20 keeps the footer. With totalNum 15, 20 >
		// 15 sets isAllData and hides the footer.
		if (currpage * pagesize <= totalNum) {
			listView.showFooterView(true);
		} else {
			isAllData = true;
			listView.showFooterView(false);
		}
	}

	/**
	 *@description 给列表填充数据
	 */
	private void bindListData(List<UseSkillsResponseEntity.USESKILLLIST> itemList) {
		listView.setVisibility(View.VISIBLE);
		// Page one swaps in the new list and reattaches the adapter; later pages append to the
		// existing rows.
		if (currpage == 1) {
			adapter.setList(itemList);
			listView.setAdapter(adapter);
		} else {
			adapter.addList(itemList);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh clears all paging state so the next response replaces the list.
		isAllData = false;
		currpage = 1;
		totalNum = 0;
		getNetData(tag);
	}

	@Override
	public void onLoadMore() {
		// The page advances first, so the request built by getNetData already asks for the next
		// page.
		currpage += 1;
		if (!isAllData) {
			listView.showFooterView(true);
			getNetData(tag);
		} else {
			listView.showFooterView(false);
			ToastUtils.ToastShowLong(getContext(), "已是全部数据");
		}
	}

	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		// Flag 1 is what the controller sends when a request fails. The list is replaced by the
		// no-network button, and tapping it calls refresh.
		if (flagCode == 1) {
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
	 *@description 点击 datanull时刷新到第一页
	 */
	private void refresh() {
		// Resets the page and total like onRefresh does, but leaves isAllData as it is.
		currpage = 1;
		totalNum = 0;
		getNetData(tag);

	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		Log.i("refresh", "onLoad");
		if (listView != null) {
			listView.stopRefresh();// 刷新
			listView.stopLoadMore();// 加载完毕
			Date dt = new Date();
			// Records the local time of this load as the list's last refresh time.
			SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowTime = matter.format(dt);
			listView.setRefreshTime(nowTime);
		}
	}

}
