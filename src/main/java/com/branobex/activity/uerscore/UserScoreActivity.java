/*
 * Shows a signed-in user's point balances and a paged, pull-to-refresh history of point entries.
 * The account id and city code read from preferences feed two requests through UserScoreCtr. Each
 * response comes back by its path into updateViews, which sends the balance result to the three
 * labels and the detail result to the adapter. currpage, isAllData and totalnum are shared by
 * refresh, load-more and the binding step, and together they decide whether an arriving page
 * replaces the list or extends it.
 */
package com.branobex.activity.uerscore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.activity.uerscore.entity.ScoreRequestEntity;
import com.branobex.activity.uerscore.entity.ScoreResponseEntity;
import com.branobex.activity.uerscore.entity.UserScoreRequestEntity;
import com.branobex.activity.uerscore.entity.UserScoreResponseEntity;
import com.branobex.activity.uerscore.entity.scoreDetail;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 类描述：我的积分
 */
public class UserScoreActivity extends FKBaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	private XListView	     listview;

	private UserScoreAdapter	adapter;
	private TextView	tv_available, tv_unconfirmed,
			tv_cumulative, tv_title;
	private ImageView	   iv_back;
	private Button	     btn_title, btn_null;

	private UserScoreCtr	userScoreCtr;

	private List<scoreDetail>	listscore;
	/**
	 * A 1-based page number sent as pageNum; it is reset to 1 on refresh and raised by one on each
	 * load-more.
	 */
	private int	currpage = 1; // 当前页
	private int	pagesize = 20; // 每页显示的条数
	/**
	 * Starts true so the first page replaces the adapter's contents; bindUserScore clears it once
	 * it has been used.
	 */
	private boolean	 isAllData = true;// true时替换列表数据，false时追加到列表
	private String	citycode = "";
	private String	accountid = "";
	/**
	 * Total entry count reported by the last detail response; load-more compares it against
	 * pagesize * currpage.
	 */
	private int	totalnum;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_uerscore);
		userScoreCtr = new UserScoreCtr(this);
	}

	@Override
	public void findViews() {
		listview = (XListView) findViewById(R.id.lv_scorenote);// 滚动刷新列表

		tv_available = (TextView) findViewById(R.id.tv_available_score);
		tv_unconfirmed = (TextView) findViewById(R.id.tv_unconfirmed_score);
		tv_cumulative = (TextView) findViewById(R.id.tv_cumulative_score);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_title = (Button) findViewById(R.id.btn_title);
		btn_null = (Button) findViewById(R.id.btn_null);
	}

	@Override
	public void initData() {
		// 获取登录信息
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(
				UserScoreActivity.this, "user_config");
		// Missing keys fall back to empty strings, which are then sent unchanged in both requests.
		citycode = fkSharedPreferences.getString("citycode", "");
		accountid = fkSharedPreferences.getString("accountId", "");

		adapter = new UserScoreAdapter(UserScoreActivity.this);
		listview.setAdapter(adapter);

		// The balance request and the first detail page go out back to back, and each reply is
		// routed separately through updateViews.
		ScoreRequestEntity scoreRequestEntity = new ScoreRequestEntity();
		scoreRequestEntity.cityCode = citycode;
		scoreRequestEntity.accountId = accountid;
		userScoreCtr.requestScore(scoreRequestEntity);

		visitUserScoreNet();
	}

	@Override
	public void setListeners() {
		iv_back.setOnClickListener(this);
		btn_title.setOnClickListener(this);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// Without this registration the controller's null check drops every response and nothing
		// on screen is filled.
		userScoreCtr.setFKViewUpdateListener(this);
		btn_null.setOnClickListener(this);

		iv_back.setVisibility(View.VISIBLE);
		btn_title.setVisibility(View.VISIBLE);
		tv_title.setText("我的积分");
		btn_title.setText("规则");
	}

	/**
	 * visitUserScoreNet:请求当前页的积分明细
	 */
	private void visitUserScoreNet() {
		UserScoreRequestEntity userScoreRequestEntity = new UserScoreRequestEntity();
		userScoreRequestEntity.cityCode = citycode;
		// Both paging numbers travel as strings, e.g. page 2 with 20 rows becomes pageNum "2" and
		// pageSize "20".
		userScoreRequestEntity.pageSize = pagesize + "";
		userScoreRequestEntity.pageNum = currpage + "";
		userScoreRequestEntity.accountId = accountid;

		userScoreCtr.requestScoreList(userScoreRequestEntity);
	}

	@Override
	public void updateViews(String methodString, FKResponseBaseEntity baseEntity) {
		super.updateViews(methodString, baseEntity);
		// These path strings must match the ones UserScoreCtr sends; any other path gets only the
		// base-class handling.
		if (methodString.equals("/userScore_queryScoreState.action")) {// userScore_queryScoreState 积分状态
			ScoreResponseEntity scoreResponseEntity = (ScoreResponseEntity) baseEntity;
			bindScoreState(scoreResponseEntity);
		} else if (methodString.equals("/userScore_queryScoreDetail.action")) { //userScore_queryScoreDetail 积分详情查询
			UserScoreResponseEntity userScoreResponseEntity = (UserScoreResponseEntity) baseEntity;
			bindUserScore(userScoreResponseEntity);
		}
	}

	/**
	 * bindUserScore:查询积分详情
	 * 
	 * @param userScoreResponseEntity
	 */
	private void bindUserScore(UserScoreResponseEntity userScoreResponseEntity) {

		totalnum = userScoreResponseEntity.totalNum;
		listscore = userScoreResponseEntity.scoreDetail;
		// A refresh or the first load replaces the list; every later page is appended to it.
		if (isAllData) {
			isAllData = false;
			adapter.setList(listscore);
		} else {
			adapter.addList(listscore);
		}

		// An empty result swaps the list for the retry button, whose click runs onRefresh.
		if (adapter.getCount() == 0) {
			btn_null.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			btn_null.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}

		onLoad();
	}

	/**
	 * bindScoreState:积分状态
	 * 
	 * @param scoreResponseEntity
	 */
	private void bindScoreState(ScoreResponseEntity scoreResponseEntity) {
		// Each balance is concatenated as it is, so a missing value shows as the text null.
		tv_available.setText("可用积分：" + scoreResponseEntity.scoreState.availableScore
				+ "分");
		tv_unconfirmed.setText("待确定积分："
				+ scoreResponseEntity.scoreState.unconfirmedScore + "分");
		tv_cumulative.setText("累计积分：" + scoreResponseEntity.scoreState.cumulativeScore
				+ "分");
	}

	@Override
	public void onRefresh() {
		// Without a network the page and mode stay unchanged and only a toast appears; the refresh
		// spinner is stopped in either case.
		if (FounderUtils.checkNetWorkState(UserScoreActivity.this)) {
			currpage = 1;
			isAllData = true;
			visitUserScoreNet();
		} else {
			ToastUtils.ToastShowLong(UserScoreActivity.this,
					getString(R.string.net_fail));
		}
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		if (FounderUtils.checkNetWorkState(UserScoreActivity.this)) {
			// With pagesize 20 and totalnum 45: after page 1, 20<=45 fetches page 2; after page 2,
			// 40<=45 fetches page 3; then 60<=45 fails and the end-of-data toast shows.
			if (pagesize * (currpage) <= totalnum) {
				currpage++;
				isAllData = false;

				listview.showFooterView(true);
				visitUserScoreNet();
			} else {
				listview.showFooterView(false);
				ToastUtils.ToastShowLong(UserScoreActivity.this, "已是全部数据");
			}
		} else {
			ToastUtils.ToastShowLong(UserScoreActivity.this,
					getString(R.string.net_fail));
		}
		listview.stopLoadMore();
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Stamps the moment of the last list bind as the header's refresh time, formatted as
		// yyyy-MM-dd HH:mm:ss in local time.
		if (listview != null) {
			Date dt = new Date();
			SimpleDateFormat matter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String nowTime = matter.format(dt);
			listview.setRefreshTime(nowTime);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_title:
				Intent intent = new Intent(UserScoreActivity.this,
						ScoreRuleActivity.class);// 查询规则
				startActivity(intent);
				break;
			case R.id.btn_null:// 再次刷新数据
				onRefresh();
				break;
			default:
				break;
		}
	}

}
