/*
 * Shows one exchangeable item, lets the user pick a quantity, submits an exchange request and then
 * opens the success screen. initData fills id, name, picture and unit cost from an intent extra,
 * chosen by Constants.ActivityResource.activityResource. The minus and plus buttons change tv_num,
 * and changeScore rewrites tv_score as unit cost times quantity. Confirming runs
 * verifyDeliveryAddress, which fixes the delivery mode and checks the fields. addExchangeActivity
 * then builds the request from these fields plus the account and city read from the user_config
 * preferences. The reply reaches updateViews, which hides the loading views and either opens
 * ExchangeSuccessActivity with the returned record or shows the server message.
 */
package com.branobex.activity.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branobex.activity.action.entity.ExchangeActivityEntity;
import com.branobex.activity.action.entity.ExchangeActivityReqEntity;
import com.branobex.activity.action.entity.LuckDraw;
import com.branobex.activity.action.entity.TimeToRobDetailEntity;
import com.branobex.activity.action.entity.VirtualGiftDetailEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.Constants;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.Function;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvirio.epaper.fangkuan.R;

public class VirtualExchangeActivity extends FKBaseActivity implements View.OnClickListener{

	public static final String TITLE = "兑换详情";
	private TextView tv_title,tv_num,tv_score,tv_name;
	private ImageView iv_back,iv_icon;
	private RelativeLayout layout_loading;
	private ProgressBar ll_loading;
	private Button btn_ok,btn_red,btn_add;
	private ActionToCtr actionToCtr;
	private FKSharedPreferences fkSharedPreferences;
	private ExchangeActivityReqEntity exchangeActivityReqEntity;
	
	/**
	 * The default "0" is only ever sent if no submit happens; addExchangeActivity overwrites it
	 * from preferences, and there a missing key gives "".
	 */
	private String account_id = "0";
	private String activityType = "";
	private String cost_score,cityCode;
	/**
	 * These defaults stay until verifyDeliveryAddress overwrites them from tv_num and the fixed
	 * delivery mode.
	 */
	private String exchangeNum = "1",deliveryModeId = "",deliveryAddressId = "";
	private String id,pic_path,name;
	/**
	 * Each of the three known sources in initData sets this to 1. verifyDeliveryAddress sets a
	 * delivery mode and runs verifyCommit only when it is 1, and otherwise submits with the field
	 * defaults.
	 */
	private int ifRealOrVirtualFlag;
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_draw_exchange_set);
	}

	@Override
	public void findViews() {		
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_num = (TextView) findViewById(R.id.tv_num);
		btn_red = (Button) findViewById(R.id.reduction);
		btn_add = (Button) findViewById(R.id.add);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		ll_loading = (ProgressBar) findViewById(R.id.ll_loading);
	}

	@Override
	public void initData() {
		tv_title.setText(TITLE);
		iv_back.setVisibility(View.VISIBLE);
		// setListeners registers this activity on actionToCtr, so this instance must exist before
		// that call.
		actionToCtr = new ActionToCtr(this);
		imageLoader = ImageLoader.getInstance();
		// An empty URI or a failed load shows news_list_icon instead. Images are cached in memory
		// and on disk and drawn with corners rounded by 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.news_list_icon)
				.showImageOnFail(R.drawable.news_list_icon).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(4))
				.build();
		
		// Each source value reads its own extra key: 1 reads "_extra_luck_draw", 3 reads
		// "_extra_virtual_gift_detail", 0 reads "_extra_timed_to_rob". Any other value leaves id,
		// name, pic_path and cost_score null and ifRealOrVirtualFlag at 0.
		if(1 == Constants.ActivityResource.activityResource){
			ifRealOrVirtualFlag = 1; // 是否有配送方式
			LuckDraw luckDraw = (LuckDraw)getIntent().getSerializableExtra("_extra_luck_draw");
			id = String.valueOf(luckDraw.getId());
			pic_path = luckDraw.getPic_path();
			name = luckDraw.getName();
			cost_score = luckDraw.getCost_score();
		}else if(3 == Constants.ActivityResource.activityResource){
			ifRealOrVirtualFlag = 1;
			VirtualGiftDetailEntity.VirtualGiftDetail virtualGiftDetail = 
					(VirtualGiftDetailEntity.VirtualGiftDetail)getIntent().getSerializableExtra("_extra_virtual_gift_detail");
			id = String.valueOf(virtualGiftDetail.getId());
			pic_path = virtualGiftDetail.getPic_path();
			name = virtualGiftDetail.getName();
			cost_score = virtualGiftDetail.getCost_score();
		}else if(0 == Constants.ActivityResource.activityResource){
			ifRealOrVirtualFlag = 1;
			TimeToRobDetailEntity.TimeToRobDetail timeToRobDetail = 
					(TimeToRobDetailEntity.TimeToRobDetail)getIntent().getSerializableExtra("_extra_timed_to_rob");
			id = String.valueOf(timeToRobDetail.getId());
			pic_path = timeToRobDetail.getPic_path();
			name = timeToRobDetail.getName();
			cost_score = timeToRobDetail.getCost_score();
		}
		
		// Each view keeps its layout text when the value is null or empty, as it is for an unknown
		// source.
		if(!TextUtils.isEmpty(name)){
			tv_name.setText(name);
		}
		if(!TextUtils.isEmpty(cost_score)){
			tv_score.setText(cost_score);
		}
		if(!TextUtils.isEmpty(pic_path)){
			imageLoader.displayImage(pic_path, iv_icon, options);
		}
		
	}

	@Override
	public void setListeners() {
		btn_red.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		actionToCtr.setFKViewUpdateListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_ok:
			verifyDeliveryAddress();
			break;
		case R.id.reduction:
			// The check compares the shown text, so the quantity never drops below 1; pressing
			// minus at 1 only shows a toast.
			if (tv_num.getText().toString().equals("1")) {
				ToastUtils.ToastShowLong(this, "数量最少为1");
			}else {
				// For example, pressing minus at 3 writes 2, then changeScore recomputes the total
				// for 2.
				tv_num.setText((Long.parseLong(tv_num.getText().toString()) - 1) + "");
				changeScore();
			}
			
			break;
		case R.id.add:
			// There is no upper bound. For example, going from 2 to 3 with a unit cost of 50 shows
			// 150 after changeScore.
			tv_num.setText((Long.parseLong(tv_num.getText().toString()) + 1) + "");
			changeScore();
			break;
		}
	}
	
	/***
	 * 验证兑换数量和配送方式，通过后提交兑换
	 */
	private void verifyDeliveryAddress(){
		boolean isok = true;
		// activityTypeS is indexed by the same source value that chose the extra in initData, so
		// the request carries the type matching that source.
		activityType = Constants.ActivityResource.activityTypeS[Constants.ActivityResource.activityResource];
		exchangeNum = tv_num.getText().toString();
		if(1 == ifRealOrVirtualFlag){
			// The delivery mode is fixed to "1" with no address, so here verifyCommit can fail
			// only on an empty quantity.
			deliveryModeId ="1";
			deliveryAddressId = "";
			isok = verifyCommit(exchangeNum,deliveryModeId);
		}
		if(isok){
			addExchangeActivity();
		}
	}
	
	/**
	 * 新建兑换预约
	 */
	private void addExchangeActivity(){
		// Without a network the loading views are hidden and a toast is shown, and no request is
		// sent.
		if(Function.isNetAvailable(this)){
			show(layout_loading);
			show(ll_loading);
			try {
				exchangeActivityReqEntity = new ExchangeActivityReqEntity();
				// Account and city are read at submit time, so the latest stored values are used.
				fkSharedPreferences = new FKSharedPreferences(VirtualExchangeActivity.this,"user_config");
				account_id = fkSharedPreferences.getString("accountId", "");
				cityCode = fkSharedPreferences.getString("citycode", "");
				
				exchangeActivityReqEntity.accountId = account_id;
				exchangeActivityReqEntity.cityCode = cityCode;
				exchangeActivityReqEntity.activityType = activityType;
				exchangeActivityReqEntity.activityId = id;
				exchangeActivityReqEntity.exchangeNum = exchangeNum;
				exchangeActivityReqEntity.deliveryMode = deliveryModeId;
				exchangeActivityReqEntity.deliveryAddressId = deliveryAddressId;
				// The loading views stay visible until updateViews or updateView hides them after
				// the call returns.
				actionToCtr.addExchangeActivity(exchangeActivityReqEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			hide(layout_loading);
			hide(ll_loading);
			ToastUtils.ToastShowLong(this,getString(R.string.net_fail));
		}
	}
	
	/***
	 * 检验兑换数量和配送方式是否为空
	 * @param exchangeNum
	 * @param deliveryModeId
	 * @return
	 */
	private boolean verifyCommit(String exchangeNum,String deliveryModeId){
		// Returns false and toasts on the first empty field, checking the quantity before the
		// delivery mode; it returns true only when both are non-empty.
		boolean flag;
		if(TextUtils.isEmpty(exchangeNum)){
			flag = false;
			ToastUtils.ToastShowLong(this,this.getString(R.string.null_tv_num));			
		}else{
			if(TextUtils.isEmpty(deliveryModeId)){
				flag = false;
				ToastUtils.ToastShowLong(this, this.getString(R.string.null_spr_delivery_status));	
			}else{				
				flag = true;
			}
		}
		
		return flag;
	}

	/***
	 * 异步网络请求返回监听
	 */
	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		hide(layout_loading);
		hide(ll_loading);
		switch (url) {
		case "/userScore_addExchangeActivity.action":
			ExchangeActivityEntity exchangeActivityEntity = (ExchangeActivityEntity)fkResponseBaseEntity;
			
			// A non-null his is the created exchange record and goes to the success screen. When
			// it is null, message_info carries the text shown to the user.
			if (exchangeActivityEntity.his != null) {
				openExchangeActivity(exchangeActivityEntity.his);
			}else {
				ToastUtils.ToastShowLong(this, exchangeActivityEntity.message_info.getContent());
			}
			
			break;
		}
	}
	
	/***
	 * 新建兑换预约结果返回监听
	 * @param obj
	 * @param flagCode
	 */
	@Override
	public void updateView(Object obj, int flagCode) {
		// The loading views are hidden only when obj equals the exchange URL; any other obj leaves
		// them as they are.
		super.updateView(obj, flagCode);
		
		if (obj.equals("/userScore_addExchangeActivity.action")) {
			hide(layout_loading);
			hide(ll_loading);
		}
	}
	
	/**
	 * Both branches start ExchangeSuccessActivity with the record under "_extra_exchange_activity"
	 * and finish this screen, so Back does not return to the form.
	 */
	private void openExchangeActivity(ExchangeActivityEntity exchangeActivityEntity){
		if(1 == Constants.ActivityResource.activityResource){
			Intent intent = new Intent(this, ExchangeSuccessActivity.class);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("_extra_exchange_activity", exchangeActivityEntity);
			
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}else{
			Intent intent = new Intent(this, ExchangeSuccessActivity.class);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("_extra_exchange_activity", exchangeActivityEntity);
			
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Total is unit cost times quantity: cost_score "20" with tv_num "3" gives "60". Both strings
	 * are parsed as int, so cost_score must be an integer string.
	 */
	private void changeScore(){
		
		int count = Integer.parseInt(tv_num.getText().toString());
		int cost_score_int = Integer.parseInt(cost_score);
		String all_cost_score = String.valueOf(cost_score_int * count);
				
		tv_score.setText(all_cost_score);
		
	}
	
	private void hide(View view){
		view.setVisibility(View.GONE);
	}
	
	private void show(View view){
		view.setVisibility(View.VISIBLE);
	}
}
