/*
 * Shows the details of one timed flash-sale item and lets the user go on to exchange it. The sale
 * id comes from the launching intent. initData sends the detail request through ActionToCtr, and
 * the reply comes back through updateViews. That reply fills in the text, an auto-scrolling image
 * carousel and a countdown. The exchange area stays hidden until the countdown finishes or no
 * remaining time is given. The exchange button checks login first, and a successful login result
 * resumes the exchange in onActivityResult.
 */
package com.branobex.activity.action;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branobex.activity.action.adapter.DrawViewFlowImageAdapter;
import com.branobex.activity.action.entity.TimeToRobDetailEntity;
import com.branobex.activity.action.entity.TimeToRobDetailRequestEntity;
import com.branobex.activity.action.entity.TimedToRobListEntity;
import com.branobex.activity.login.LoginActivity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKString;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.Function;
import com.branobex.widget.MyFlowIndicator;
import com.branobex.widget.ViewFlow;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

/**
 * 限时秒杀详情
 */
public class TimedToRobDetailActivity extends FKBaseActivity implements
		View.OnClickListener, MyFlowIndicator{
	private TextView tv_title;
	private ImageView iv_back;
	private ProgressBar ll_loading;
	private RelativeLayout layout_loading;
	private RelativeLayout layout_content;
	private TextView tv_name;
	private TextView tv_score;
	private TextView tv_money;
	private TextView tv_draw_memo;
	private TextView tv_product_description;
	private TextView tv_specification_parameter;
	
	private TextView tv_draw_memo_click;
	private TextView tv_product_description_click;
	private TextView tv_specification_parameter_click;
	
	private Button btn_exchange;
	private TextView tv_rest_time;
	private TextView tv_rest_time_tip;
	private Button btn_datanull_top;
	private FrameLayout layout_exchange;
	
	/**
	 * Account id and city code are read from the user_config preferences in getDetailEntity and
	 * sent with the detail request.
	 */
	private String account_id;
	private String activityId;
	private String cityCode;
	private FrameLayout viewflow_layout;
	private TimeToRobDetailEntity.TimeToRobDetail timeToRobDetail;
	
	
	
	private FKSharedPreferences fkSharedPreferences;
	
	private ViewFlow viewFlow;
	/**
	 * Number of carousel images, at most 5; it stays 0 until bindData runs and is read again by
	 * onChange.
	 */
	private int IMAGE_NUM = 0;
	private LinearLayout ll_pager_index;
	
	/**
	 * The whole detail reply is kept so jump() can pass its activity on; it is null until the
	 * reply arrives.
	 */
	private TimeToRobDetailEntity timeToRobDetailEntity;
	private TimeToRobDetailRequestEntity timeToRobDetailRequestEntity;
	private ActionToCtr timedToRobCtr;
	/** The countdown to the sale's start, cancelled when the screen is destroyed. */
	private CountDownTimer countDownTimer;


	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_timedtorob_detail);
		// Only the id of the list entry is used; the extra key must match the one the launching
		// screen puts in.
		TimedToRobListEntity panicActivity = (TimedToRobListEntity) getIntent().getSerializableExtra("_extra_timedToRobActivity");
		activityId = String.valueOf(panicActivity.getId());
	}

	@Override
	public void findViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_loading = (ProgressBar) findViewById(R.id.ll_loading);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		layout_content = (RelativeLayout) findViewById(R.id.layout_content);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_draw_memo = (TextView) findViewById(R.id.tv_draw_memo);
		tv_product_description = (TextView) findViewById(R.id.tv_product_description);
		tv_specification_parameter = (TextView) findViewById(R.id.tv_specification_parameter);
		tv_draw_memo_click = (TextView) findViewById(R.id.tv_draw_memo_click);
		tv_product_description_click = (TextView) findViewById(R.id.tv_product_description_click);
		tv_specification_parameter_click = (TextView) findViewById(R.id.tv_specification_parameter_click);
		btn_exchange = (Button) findViewById(R.id.btn_exchange);
		tv_rest_time = (TextView) findViewById(R.id.tv_rest_time);
		tv_rest_time_tip = (TextView) findViewById(R.id.tv_rest_time_tip);
		btn_datanull_top = (Button) findViewById(R.id.btn_datanull_top);
		
		viewflow_layout=(FrameLayout) findViewById(R.id.viewflow_layout);
		layout_exchange = (FrameLayout) findViewById(R.id.layout_exchange);
		//商品兑换布局
		hide(layout_exchange);
	}

	@Override
	public void initData() {
		tv_title.setText("商品详情");
		tv_title.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		
		timedToRobCtr = new ActionToCtr(this);
		// Without an id no request is sent, so the content is never bound.
		if(!TextUtils.isEmpty(activityId)){
			getDetailEntity();
		}
	}

	@Override
	public void setListeners() {
		iv_back.setOnClickListener(this);
		tv_draw_memo_click.setOnClickListener(this);
		tv_product_description_click.setOnClickListener(this);
		tv_specification_parameter_click.setOnClickListener(this);
		btn_exchange.setOnClickListener(this);
		
		// setListeners must run after initData, because the controller it registers on is created
		// there; registering routes the controller's replies to updateViews.
		timedToRobCtr.setFKViewUpdateListener(this);
	}

	@Override
	public void onClick(View v) {
		// The three labels act as tabs: the tapped one shows its own text view, hides the other
		// two, and turns black while the other labels turn blue.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_draw_memo_click:
			show(tv_draw_memo);
			hide(tv_product_description);
			hide(tv_specification_parameter);
			changeTextColor(tv_draw_memo_click, getResources().getColor(R.color.black));
			changeTextColor(tv_product_description_click, getResources().getColor(R.color.blue));
			changeTextColor(tv_specification_parameter_click, getResources().getColor(R.color.blue));
			break;
		case R.id.tv_product_description_click:
			show(tv_product_description);
			hide(tv_draw_memo);
			hide(tv_specification_parameter);
			changeTextColor(tv_product_description_click, getResources().getColor(R.color.black));
			changeTextColor(tv_draw_memo_click, getResources().getColor(R.color.blue));
			changeTextColor(tv_specification_parameter_click, getResources().getColor(R.color.blue));
			break;
		case R.id.tv_specification_parameter_click:
			show(tv_specification_parameter);
			hide(tv_draw_memo);
			hide(tv_product_description);
			changeTextColor(tv_specification_parameter_click, getResources().getColor(R.color.black));
			changeTextColor(tv_draw_memo_click, getResources().getColor(R.color.blue));
			changeTextColor(tv_product_description_click, getResources().getColor(R.color.blue));
			break;
		case R.id.btn_exchange:
			// toLogin returns true only when it has started the login screen; otherwise the user
			// is already logged in and the exchange goes on at once.
			if(!toLogin(FKString.TIMED_TO_ROB_SETTING_REQUEST_CODE)){
				jump();
			}
			break;
		default:
			break;
		}
	}

	private void jump() {
		// "0" opens the virtual-gift exchange and "1" the real-gift exchange, both passing the
		// same detail object under the same extra key; any other value does nothing.
		switch (timeToRobDetailEntity.activity.getIf_real_gift()) {
		case "0":
			Intent intent = new Intent(this, VirtualExchangeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("_extra_timed_to_rob", timeToRobDetailEntity.activity);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case "1":
			Intent intent1 = new Intent(this, RealExchangeActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("_extra_timed_to_rob", timeToRobDetailEntity.activity);
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 页面跳转到登录
	 * 
	 * @param requestCode 登录页面的请求码
	 * @return 未登录并已跳转到登录页面时为 true
	 */
	boolean toLogin(int requestCode) {
		boolean result = false;

		// fkSharedPreferences is only assigned in getDetailEntity(), so this relies on
		// the detail request having been made first.
		if (!fkSharedPreferences.getBoolean("isLogin", false)) {
			startActivityForResult(new Intent(this, LoginActivity.class),
					requestCode);
			result = true;
		}
		return result;
	}
	
	@Override
	public void updateViews(String commandName, FKResponseBaseEntity response) {
		super.updateViews(commandName, response);
		// Only the detail command is handled here; every other reply gets only the base-class
		// handling.
		switch (commandName) {
		case "/userScore_queryPanicActivityDetail.action":
			timeToRobDetailEntity = (TimeToRobDetailEntity) response;
			bindDetailData(timeToRobDetailEntity.activity);
			break;
		default:
			break;
		}

	}
	
	private void bindDetailData(TimeToRobDetailEntity.TimeToRobDetail timeToRobDetail) {
		this.timeToRobDetail = timeToRobDetail;
		
		// The loading views are swapped for the content before any field is filled.
		hide(layout_loading);
		hide(ll_loading);
		show(layout_content);
		String name = timeToRobDetail.getName();
		String cost_score = String.valueOf(timeToRobDetail.getCost_score());
		String price = String.valueOf(timeToRobDetail.getPrice());
		String memo = timeToRobDetail.getMemo();
		String detail = timeToRobDetail.getDetail();
		String parameter = timeToRobDetail.getParameter();
		String rest_time = timeToRobDetail.getRest_time();
		List<String> gift_pics = timeToRobDetail.getGift_pic();
		// At most five images are used; for example, eight pictures give a carousel of the first
		// five. An empty list shows the default background instead.
		if (!gift_pics.isEmpty()) {
			if(gift_pics.size()>5){
				gift_pics = gift_pics.subList(0, 5);
			}
			bindData(gift_pics);
		}else{
			viewflow_layout.setBackgroundResource(R.drawable.main_big_image_defalt);
		}
		
		if(!TextUtils.isEmpty(name)){
			tv_name.setText(name);
		}
		if(!TextUtils.isEmpty(cost_score)){
			tv_score.setText(cost_score);
		}
		if(!TextUtils.isEmpty(price)){
			tv_money.setText(price);
			// setFlags replaces all paint flags, so anti-aliasing is set again together with the
			// strike-through on the price.
			tv_money.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
		}
		if(!TextUtils.isEmpty(memo)){
			tv_draw_memo.setText(memo);
		}
		if(!TextUtils.isEmpty(detail)){
			tv_product_description.setText(detail);
		}
		if(!TextUtils.isEmpty(parameter)){
			tv_specification_parameter.setText(parameter);
		}
		if(!TextUtils.isEmpty(rest_time)){
			// rest_time is the remaining time in milliseconds, the unit CountDownTimer takes; the
			// value -999 marks a sale that has already ended.
			long time = Long.valueOf(rest_time);
			int timeInt = Long.valueOf(rest_time).intValue();
			if(-999==timeInt){
				hide(tv_rest_time_tip);
				tv_rest_time.setText("本活动抢购已经结束...");
			}else{
				show(tv_rest_time_tip);
				// The timer ticks once per second, showing the remaining milliseconds formatted by
				// Function.getTime. It is stored in a field so onDestroy can cancel it before the
				// activity is gone.
				countDownTimer = new CountDownTimer(time, 1000) {
					
					@Override
					public void onTick(long millisUntilFinished) {
						tv_rest_time.setText(Function.getTime(millisUntilFinished));
					}
					
					@Override
					public void onFinish() {
						hide(tv_rest_time_tip);
						tv_rest_time.setText("活动进行中...");
						show(layout_exchange);
					}
				}.start();				
			}
			
		}else{
			// No remaining time means the sale is already running, so the exchange area is shown
			// right away.
			hide(tv_rest_time_tip);
			tv_rest_time.setText("活动进行中...");
			show(layout_exchange);
		}
	}
	
	private void bindData(List<String> imgItems) {
		// onChange() reads IMAGE_NUM back later.
		IMAGE_NUM = imgItems.size();
		if (imgItems != null && IMAGE_NUM > 0) {
			viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			viewFlow.setAdapter(new DrawViewFlowImageAdapter(this, imgItems));
			viewFlow.setmSideBuffer(IMAGE_NUM); // 实际的图片张数，
			ll_pager_index = (LinearLayout) findViewById(R.id.ll_pager_index);
			// The start index is a multiple of the image count, so the first dot is highlighted;
			// for example, 3 images give 3000 % 3 = 0.
			setPagerIndexImg(IMAGE_NUM, ll_pager_index, IMAGE_NUM * 1000);
			viewFlow.setMyFlowIndicator(this);
			viewFlow.setTimeSpan(4500);
			// This matches the index given to setPagerIndexImg, so the first image and the
			// highlighted dot line up before auto-play begins.
			viewFlow.setSelection(IMAGE_NUM * 1000); // 设置初始位置
			viewFlow.startAutoFlowTimer(); // 启动自动播放
		}
	}

	/**
	 * 设置轮播指示点
	 * 
	 * @param imagenum
	 * @param ll_pager_index
	 * @param pageIndex
	 */
	private void setPagerIndexImg(int imagenum, LinearLayout ll_pager_index,
			int pageIndex) {
		// The dots are rebuilt from scratch on each call; with one image or none, the row stays
		// empty.
		ll_pager_index.removeAllViews();
		if (imagenum > 1) {
			for (int i = 0; i < imagenum; i++) {
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// The carousel position is folded into the image count; for example, with 5
				// images, position 5002 highlights dot 2.
				if (i == pageIndex % imagenum) {
					iv.setBackgroundResource(R.drawable.feature_point_cur);
				} else {
					iv.setBackgroundResource(R.drawable.feature_point);
				}
				ll_pager_index.addView(iv);
			}
		}
	}
	
	private void changeTextColor(TextView view,int color) {
		view.setTextColor(color);
	}
	
	private void hide(View view) {
		view.setVisibility(View.GONE);
	}
	
	private void show(View view) {
		view.setVisibility(View.VISIBLE);
	}
	
	//获取限时抢购详情
	private void getDetailEntity() {
		// With no network only a toast appears; the loading views are not shown and no preferences
		// are read.
		if (Function.isNetAvailable(this)) {
			show(layout_loading);
			show(ll_loading);
			hide(layout_content);
			
			show(viewflow_layout);
			
			hide(btn_datanull_top);
			
			try {
				timeToRobDetailRequestEntity = new TimeToRobDetailRequestEntity();
				// This is the only place fkSharedPreferences is assigned, and toLogin depends on
				// it.
				fkSharedPreferences = new FKSharedPreferences(
						TimedToRobDetailActivity.this, "user_config");
				account_id = fkSharedPreferences.getString("accountId", "");
				cityCode = fkSharedPreferences.getString("citycode", "");
				timeToRobDetailRequestEntity.accountId = account_id;
				timeToRobDetailRequestEntity.activityId = activityId;
				timeToRobDetailRequestEntity.cityCode = cityCode;
				timedToRobCtr.getTimedToRobDetail(timeToRobDetailRequestEntity);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.ToastShowLong(TimedToRobDetailActivity.this, "获取抢购详情失败，请重新加载");
			}
		} else {
			ToastUtils.ToastShowLong(TimedToRobDetailActivity.this,
					getString(R.string.net_fail));
		}
	}

	@Override
	public void onChange(int position) {
		// ViewFlow calls this as pages change; it relies on IMAGE_NUM and ll_pager_index having
		// been set in bindData.
		setPagerIndexImg(IMAGE_NUM, ll_pager_index, position);
	}
	
	@Override
	protected void onDestroy() {
		// The timer is null when the sale has ended, when no remaining time was sent, or when the
		// details never loaded.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login leaves the screen as it was, and the exchange does not go on.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Must match the request code passed to toLogin() from the exchange button. After
			// a successful login, the exchange continues.
			case FKString.TIMED_TO_ROB_SETTING_REQUEST_CODE:
				jump();
				break;
			default:
				break;
			}
		}

	}
}
