/*
 * Shows a paged list of points-lottery items with pull-to-refresh, load-more and a retry button,
 * and opens the detail screen for a tapped row. initData builds one request entity from the stored
 * city code and account id, registers this activity as the listener of ActionToCtr, and sends the
 * first request for page 1 with 20 items. Results come back through updateViews, keyed by request
 * path, and failures come back through updateView. The currpage field and the request's pageNum
 * are kept in step: onRefresh resets both to 1 and onLoadMore advances both, and each then resends
 * through refresh().
 */
package com.branobex.activity.action;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branobex.activity.action.adapter.LuckDrawListAdapter;
import com.branobex.activity.action.entity.LuckDraw;
import com.branobex.activity.action.entity.TimeToRobRequestEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LuckDrawActivity extends FKBaseActivity implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener {

	//缓冲loading
	private ProgressBar ll_loading;
	//标题
	private TextView tv_title;
	//返回上级
	private ImageView iv_back;
	//适配数据组建
	private LuckDrawListAdapter luckDrawListAdapter;
	
	//listview
	private XListView xlv_content;
	//空值提示
	private Button btn_datanull;

	/**
	 * Current page number, always equal to timeToRobRequestEntity.pageNum; a value of 1 makes
	 * updateViews replace the list rather than append to it.
	 */
	public int currpage=1;
	//请求列表对象
	private TimeToRobRequestEntity timeToRobRequestEntity;
	/**
	 * Sends the list request and reports back through updateViews on success or updateView on
	 * failure, because initData registers this activity as its listener.
	 */
	private ActionToCtr actionToCtr;
	@Override
    public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_timedtorob);
    }

	@Override
	public void findViews() {
		//标题
		tv_title=(TextView) findViewById(R.id.tv_title);
		//返回上级
		iv_back=(ImageView) findViewById(R.id.iv_back);
		btn_datanull = (Button) findViewById(R.id.btn_datanull);
		//加载提示框
		ll_loading = (ProgressBar) findViewById(R.id.ll_loading);
		//列表
		xlv_content = (XListView) findViewById(R.id.xlv_content);
	}

	@Override
	public void initData() {
		//标题赋值
        tv_title.setText("积分抽奖");
		tv_title.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		// 更新监听器
        actionToCtr=new ActionToCtr(this);
		// Registration has to come before getLuckDraw, or the first response would not reach
		// updateViews.
		actionToCtr.setFKViewUpdateListener(this);
		
		// Both values come from the "user_config" store; a missing key yields an empty string,
		// which is sent as it is.
		FKSharedPreferences fkSharedPreferences=new FKSharedPreferences(this, "user_config");
		// 请求商品列表需要的城市的citycode和accountId
		timeToRobRequestEntity =new TimeToRobRequestEntity();
		timeToRobRequestEntity.cityCode=fkSharedPreferences.getString("citycode", "");
		timeToRobRequestEntity.accountId=fkSharedPreferences.getString("accountId", "");
		//默认请求第一页数据
		timeToRobRequestEntity.pageNum="1";
		//一页数据个数默认20
		timeToRobRequestEntity.pageSize="20";
		ll_loading.setVisibility(View.VISIBLE);
		actionToCtr.ctrInit(null);
		actionToCtr.getLuckDraw(timeToRobRequestEntity);
	}

	@Override
	public void setListeners() {
		//button添加点击事件
		btn_datanull.setOnClickListener(this);
		// 返回上级
		iv_back.setOnClickListener(this);
		// 添加刷新加载
		xlv_content.setXListViewListener(this);
		//添加点击事件
		xlv_content.setOnItemClickListener(this);
	}
	

    @Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		// 获取所有活动列表信息
		if ("/userScore_queryLuckDraw.action".equals(url)) {
			ll_loading.setVisibility(View.GONE);
			LuckDraw luckDraw = (LuckDraw)fkResponseBaseEntity;
			
				// An empty first page hides the list and shows the empty-data button, whose click
				// resends the request through refresh().
				if (currpage == 1 && luckDraw.getActivity_list().size() == 0) {
					xlv_content.setVisibility(View.GONE);
					btn_datanull.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.GONE);
					btn_datanull.setBackgroundResource(R.drawable.datanull_selector);
				} else {
					//判断列表是否还存在下一页，如果数据小于请求的数据个数，说明没有下一页数据了，加载取消
					if (luckDraw.getActivity_list().size()<Integer.parseInt(timeToRobRequestEntity.pageSize)){
						xlv_content.setPullLoadEnable(false);
					} else{
						xlv_content.setPullLoadEnable(true);
					}
						if (currpage == 1) {
							// 隐藏数据为空提示
							btn_datanull.setVisibility(View.GONE);
							// 显示数据
							xlv_content.setVisibility(View.VISIBLE);
							// 首次加载时，加载后台响应数组
							luckDrawListAdapter = new LuckDrawListAdapter(this);
							luckDrawListAdapter.setList(luckDraw.getActivity_list());
							xlv_content.setAdapter(luckDrawListAdapter);
						} else {
							// Covers a later page arriving when no page-1 adapter has been built
							// yet.
							if (luckDrawListAdapter == null) {
								luckDrawListAdapter = new LuckDrawListAdapter(this);
								xlv_content.setAdapter(luckDrawListAdapter);
							}
							luckDrawListAdapter.addList(luckDraw.getActivity_list());
						}
						// 通知停止刷新
						onLoad();
					}
		}
	}

	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		ll_loading.setVisibility(View.GONE);
		btn_datanull.setVisibility(View.VISIBLE);
		// A failed pull to refresh lets go of the header; a failed load more keeps its footer until
		// the retry button has brought that page.
		xlv_content.stopRefresh();
	}
    
    // 刷新数据，数据为空重试、下拉刷新和上拉加载时调用
  		private void refresh() {
  			// 隐藏按钮
  			btn_datanull.setVisibility(View.GONE);
  			// 显示loadding
  			ll_loading.setVisibility(View.VISIBLE);
  			// Sends whatever pageNum the caller left, so a retry from the empty-data button asks
  			// again for the current page.
  			actionToCtr.getLuckDraw(timeToRobRequestEntity);
  		}
  		
  	// 按钮点击事件
  		@Override
  		public void onClick(View v) {
  			switch (v.getId()) {
  			case R.id.iv_back:
  				finish();
  				break;
  			case R.id.btn_datanull:
  				refresh();
  				break;
  			default:
  				break;
  			}
  		}
  		
  		@Override
  		public void onItemClick(AdapterView<?> parent, View view, int position,
  				long id) {
  			// 第0项为列表头部
  			if (position == 0) {
  				return;
  			}
  			
  			// The cast relies on the adapter holding LuckDraw objects.
  			LuckDraw luckDraw = (LuckDraw)parent.getItemAtPosition(position);
  			openDetail(luckDraw);
  		}
  		
  		/**
  		 * 打开具体内容界面
  		 * @param luckDraw 抽奖商品
  		 */
  		private void openDetail(LuckDraw luckDraw){
  			Intent intent = new Intent(this,LuckDrawDetailActivity.class);
  			//创建bundle储存实体对象
  			Bundle bundle = new Bundle();
  			//绑定对象到bundle
  			bundle.putSerializable("_extra_luck_draw", luckDraw);
  			//将bundle信息传递到下一个intent
  			intent.putExtras(bundle);
  			startActivity(intent);
  		}
  		
  		//下拉刷新
  		@Override
  		public void onRefresh() {
  			currpage = 1;
  			timeToRobRequestEntity.pageNum="1";
  			refresh();
  		}

  		
  		//上拉加载更多
  		@Override
  		public void onLoadMore() {
  			// The page is advanced before the request, so the response arrives with currpage above
  			// 1 and is appended.
  			currpage++;
  			timeToRobRequestEntity.pageNum=String.valueOf(currpage);
  			refresh();
  		}
  		
  		/**
  		 * 刷新完成
  		 */
  		@SuppressLint("SimpleDateFormat")
  		private void onLoad() {
  			// Both stop calls are made because this runs after either a refresh or a load-more,
  			// and it cannot tell which one was active.
  			if (xlv_content != null) {
  				// 停止刷新
  				xlv_content.stopRefresh();
  				// 停止加载
  				xlv_content.stopLoadMore();
  				// 获取刷新加载时间
  				Date dt = new Date();
  				// The header's last-refresh label shows the moment the response was handled, as
  				// yyyy-MM-dd HH:mm:ss.
  				SimpleDateFormat matter = new SimpleDateFormat(
  						"yyyy-MM-dd HH:mm:ss");
  				String nowTime = matter.format(dt);
  				xlv_content.setRefreshTime(nowTime);

  			}
  		}

}
