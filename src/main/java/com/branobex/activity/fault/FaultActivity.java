/*
 * Hosts a four-tab pager screen for fault repair: one repair-records tab and three FaultFragment
 * tabs, told apart by a "tag" argument from "1" to "4". findViews builds the fragment adapter,
 * fills it through loadFragments and then wires it to the pager and tab indicator. initData sets
 * the title, the button texts and their visibility. It also creates the preferences object that
 * queryTelephone needs, so a click on the right button depends on initData having run. That button
 * reads the city's repair phone from the "user_config" preferences and either dials it directly or
 * offers a chooser when several numbers are stored.
 */
package com.branobex.activity.fault;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branobex.activity.index.TitleIndicatorFragmentAdapter;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.widget.tabpage.MyTabPageIndicator;
import com.obvirio.epaper.fangkuan.R;

/**
 * description 故障报修 Activity<br />
 */
public class FaultActivity extends FKBaseActivity implements View.OnClickListener {

	private TextView txt_center;
	private Button btn_left;
	private Button btn_right; // 拨打电话按钮
	private FrameLayout container;
	/**
	 * Holds the tab fragments and their titles in parallel lists; loadFragments has to fill it
	 * before the pager is given it.
	 */
	private TitleIndicatorFragmentAdapter mAdapter;
	private FKSharedPreferences fkSharedPreferences;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.template_window);
	}

	@Override
	public void findViews() {
		btn_left = (Button) findViewById(R.id.btn_left);
		txt_center = (TextView) findViewById(R.id.txt_center);
		btn_right = (Button) findViewById(R.id.btn_right_text);

		container = (FrameLayout) findViewById(R.id.template_container);
		// Created here rather than in initData because the pager set up below needs it already
		// filled.
		mAdapter = new TitleIndicatorFragmentAdapter(getSupportFragmentManager());

		loadFragments();

		// The pager layout is inflated without a parent and then added to the template container,
		// so the lookups below search inside the container.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_pager, null);
		container.addView(view);

		// get the pager object
		ViewPager pager = (ViewPager) container.findViewById(R.id.layout_pager_pager);
		pager.setAdapter(mAdapter);
		// Keeps up to four pages on each side of the current one. With only four tabs the farthest
		// page is three away, so every fragment stays created and none reloads its data when
		// revisited.
		pager.setOffscreenPageLimit(4);

		// get the indicator object
		MyTabPageIndicator indicator = (MyTabPageIndicator) container.findViewById(R.id.layout_pager_indicator);
		indicator.setViewPager(pager);
		// All three callbacks are empty, so page changes trigger no extra work here.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void initData() {
		// The same "user_config" store that FaultFragment reads its city code from; here it
		// supplies the city phone.
		fkSharedPreferences = new FKSharedPreferences(this, "user_config");

		// 初始化标题
		txt_center.setText("故障报修");
		// 初始化拨打电话按钮文字
		btn_right.setText(R.string.fault_dail);

		// 设置可见
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		txt_center.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListeners() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	/**
	 *@description 加载fragment
	 */
	private void loadFragments() {
		// Each tab gets its own Bundle with a "tag" string. FaultFragment maps "2", "3" and "4" to
		// its three query types, and "1" goes to RepairRecordsFragment.
		RepairRecordsFragment repairrecords = new RepairRecordsFragment();
		Bundle bundlerepair = new Bundle();
		bundlerepair.putString("tag", "1");
		repairrecords.setArguments(bundlerepair);

		FaultFragment faultfragment = new FaultFragment();
		Bundle bundlefault = new Bundle();
		bundlefault.putString("tag", "2");
		faultfragment.setArguments(bundlefault);

		FaultFragment speedfragment = new FaultFragment();
		Bundle bundlespeed = new Bundle();
		bundlespeed.putString("tag", "3");
		speedfragment.setArguments(bundlespeed);

		FaultFragment skillfragment = new FaultFragment();
		Bundle bundleskill = new Bundle();
		bundleskill.putString("tag", "4");
		skillfragment.setArguments(bundleskill);

		// Each addFragment is followed by its addTitle so fragment and title indices stay paired:
		// index 0 is 报修记录 and index 3 is 使用技巧.
		mAdapter.addFragment(repairrecords);
		mAdapter.addTitle("报修记录");

		mAdapter.addFragment(faultfragment);
		mAdapter.addTitle("常见故障");

		mAdapter.addFragment(speedfragment);
		mAdapter.addTitle("电脑提速");

		mAdapter.addFragment(skillfragment);
		mAdapter.addTitle("使用技巧");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right_text: // 查询电话
			queryTelephone();
			break;
		default:
			break;
		}
	}

	/**
	 *@description 查询电话
	 */
	private void queryTelephone() {

		// The empty default means a missing key falls into the no-phone toast branch below.
		String selected_city_phone = fkSharedPreferences.getString("cityphone", "");

		if (!TextUtils.isEmpty(selected_city_phone)) {
			// Several numbers are stored joined by '#': "A#B" splits into two entries and shows a
			// two-item chooser. A value such as "A#" splits into a single entry, so the length
			// check fails and neither a dialog nor a call follows.
			if (selected_city_phone.contains("#")) {
				final String[] phones = selected_city_phone.split("#");
				if (phones.length > 1) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle(getString(R.string.fault_dail_title));
					// phones is final so the item callback can index it with the chosen row.
					dialog.setItems(phones, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							call(phones[which]);
						}
					});
					dialog.create().show();
				}
			} else
				call(selected_city_phone);
		} else {
			ToastUtils.ToastShowLong(this, "本城市暂无报修电话");
		}
	}

	/**
	 *@description 拨打电话的方法
	 */
	private void call(String phone) {
		// ACTION_CALL places the call at once instead of opening the dialer, which on Android
		// needs the CALL_PHONE permission.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}
}
