/*
 * Push history screen with a title bar and two swipeable tabs, each one a FragUserNotice. initData
 * fills the fragment adapter first, then inflates the pager layout into the frame, gives the pager
 * that adapter and links the tab indicator to it. The back button closes the screen.
 */
package com.branobex.activity.uerinformation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.activity.index.TitleIndicatorFragmentAdapter;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.widget.tabpage.MyTabPageIndicator;
import com.obvirio.epaper.fangkuan.R;

/**
 * 用户信箱界面
 */
public class UserInformationActivity extends FKBaseActivity implements View.OnClickListener{

	private ImageView iv_back;
	private TextView tv_title;
	private FrameLayout flyt_mynew;

	/**
	 * Shared by all instances because it is static; the listener below sets it back to 1 on every
	 * scroll state change.
	 */
	public static int currpage = 1;
	private TitleIndicatorFragmentAdapter mAdapter;
	private Button btn_title;
	
	@Override
	public void findViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		flyt_mynew = (FrameLayout) findViewById(R.id.flyt_mynew);
		btn_title = (Button) findViewById(R.id.btn_title);
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Runs on each change of scroll state, not just when a page settles.
			currpage = 1;
		}
	};

	@Override
	public void setListeners() {
		tv_title.setText("推送历史");
		iv_back.setOnClickListener(this);
		btn_title.setOnClickListener(this);
		iv_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		mAdapter = new TitleIndicatorFragmentAdapter(getSupportFragmentManager());
		// Runs before setAdapter so that both pages are already present when the pager first reads
		// the adapter.
		loadFragments();
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_two_pager, null);
		flyt_mynew.addView(contentView);
		ViewPager pager = (ViewPager) flyt_mynew
				.findViewById(R.id.layout_pager_pager);
		pager.setAdapter(mAdapter);
		MyTabPageIndicator indicator = (MyTabPageIndicator) flyt_mynew
				.findViewById(R.id.layout_pager_indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_uerinformation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载fragment
	 */
	private void loadFragments() {
		// Fragments and titles are added in pairs, so each title lines up with its page by index.
		FragUserNotice noticeFragment = new FragUserNotice();
		Bundle b = new Bundle();
		b.putString("type", "优惠");
		noticeFragment.setArguments(b);
		mAdapter.addFragment(noticeFragment);
		mAdapter.addTitle("优惠");
		// A new Bundle is needed here; reusing b would give both fragments the same Bundle, and
		// the "社区" type would overwrite "优惠" for the first tab as well.
		b =  new Bundle();
		noticeFragment = new FragUserNotice();
		b.putString("type", "社区");
		noticeFragment.setArguments(b);
		mAdapter.addFragment(noticeFragment);
		mAdapter.addTitle("社区");
	}
	
}
