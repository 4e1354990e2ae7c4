/*
 * Shows one gift's exchange form, lets the user pick a quantity, a delivery mode and an address,
 * and submits the exchange. initData copies the gift fields from the intent extra chosen by
 * Constants.ActivityResource.activityResource. It then builds the delivery options from the gift's
 * flags and fills the spinner. The spinner listener and onNewIntent keep deliveryModeId,
 * deliveryAddressId and the address flag current. The OK button validates those fields and sends
 * the request through ActionToCtr; on success updateViews opens ExchangeSuccessActivity and closes
 * this screen.
 */
package com.branobex.activity.action;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.branobex.activity.action.entity.DeliveryAddressEntity;
import com.branobex.activity.action.entity.DeliveryType;
import com.branobex.activity.action.entity.ExchangeActivityEntity;
import com.branobex.activity.action.entity.ExchangeActivityReqEntity;
import com.branobex.activity.action.entity.RealGiftDetailEntity;
import com.branobex.activity.action.entity.TimeToRobDetailEntity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Title:RealExchangeActivity Description:兑换详情
 *
 */
public class RealExchangeActivity extends FKBaseActivity implements
		View.OnClickListener {

	public static final String TITLE = "兑换详情";

	private ImageView iv_icon;

	private TextView tv_name;

	private TextView tv_score;

	private TextView tv_num;

	private TextView tv_receiver;

	private TextView tv_mobile_phone;

	private TextView tv_phone;

	private TextView tv_address;

	private Button btn_red;

	private Button btn_add;

	private Button btn_ok;

	private RelativeLayout layout_loading;

	private ProgressBar ll_loading;

	private ImageView iv_back;

	private TextView tv_title;

	/**
	 * Sends the exchange request; setListeners registers this activity as its listener, so replies
	 * arrive in updateViews and updateView.
	 */
	private ActionToCtr actionToCtr;

	private ExchangeActivityReqEntity exchangeActivityReqEntity;

	private FKSharedPreferences fkSharedPreferences;

	/**
	 * Replaced by the stored accountId, or an empty string if none is stored, each time a request
	 * is built.
	 */
	private String account_id = "0";
	
	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	private RelativeLayout layout_address; // 收货地址layout
	
	private RelativeLayout layout_delivery_mode;
	
	private Spinner spr_delivery_mode;
	
	/*人工礼品和虚拟礼品控制标识*/
	private int ifRealOrVirtualFlag;
	
	/*地址状态标识*/
	private int ifDeliveryAddressStateFlag;
		
	/*配送方式*/
	private String[] dispat;
	private ArrayAdapter<String> dispat_adapter;
	/**
	 * Delivery options the gift allows, in the order mail, self pickup, delivery. dispat holds
	 * their names at the same indices, so a spinner position is also an index into this list.
	 */
	private List<DeliveryType> dispatList = new ArrayList<DeliveryType>();
	/**
	 * Id of the chosen delivery mode: "3" mail, "2" self pickup, "4" delivery, as set in initData.
	 * It is empty until setDeliveryStatus picks the first option.
	 */
	private String deliveryModeId = "";
	
	/* 射币礼品 */
	private String id;
	
	/**
	 * This field and the ones down to deliver_score are copied from the gift entity in initData.
	 * They stay null if activityResource is neither 0 nor 2.
	 */
	private String pic_path;

	private String name;

	/**
	 * Unit score of one gift; changeScore multiplies it by the quantity, so it must hold a whole
	 * number.
	 */
	private String cost_score;

	private String cityCode;
	
	/*人工礼品标识 1：人工 0：虚拟*/
	private String if_real_gift;

	/*是否可邮寄,为1时显示，否则不显示*/
	private String if_mail;

	/**
	 * Score carried into the mail DeliveryType. Like own_score and deliver_score, it comes from a
	 * numeric getter via String.valueOf.
	 */
	private String mail_score;

	/*上门自取标识，为1时显示*/
	private String if_own;

	private String own_score;

	/*是否可送货,为1时显示*/
	private String if_deliver;

	private String deliver_score;

	/* end */
	
	/*收货地址id*/
	private String deliveryAddressId = "";
	
	/*收货地址*/
	private String deliveryAddressSelected = "";
	
	/*人工礼品和虚拟礼品参数*/
	private String activityType = "";
	
	/*礼品兑换数量*/
	private String exchangeNum = "1";

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_draw_exchange_set);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onNewIntent(Intent intent) {
		// A chosen address arrives under this key. Without it the activity is rebuilt with
		// recreate(), which loses field values such as the chosen mode and address id. setIntent
		// is never called, so getIntent still returns the original launch intent and initData
		// reloads the same gift.
		DeliveryAddressEntity.DeliveryAddress deliveryAddress = (DeliveryAddressEntity.DeliveryAddress) intent.getSerializableExtra("_extra_delivery_address");	
		if (deliveryAddress != null) {
			// verifyCommit checks this id and the request sends it; the text fields below are for
			// display only.
			deliveryAddressId = String.valueOf(deliveryAddress.getId());
			deliveryAddressSelected = deliveryAddress.getDelivery_address();
			String receiver = deliveryAddress.getReceiver_man();
			String phone = deliveryAddress.getPhone();
			String mobile_phone = deliveryAddress.getMobile_phone();
			// Each display field is overwritten only when the new value is non-empty, so a blank
			// value leaves the previous text on screen.
			if (!TextUtils.isEmpty(deliveryAddressSelected)) {
				tv_address.setText(deliveryAddressSelected);
			}
			if (!TextUtils.isEmpty(receiver)) {
				tv_receiver.setText(receiver);
			}
			if (!TextUtils.isEmpty(phone)) {
				tv_phone.setText(phone);
			}
			if (!TextUtils.isEmpty(mobile_phone)) {
				tv_mobile_phone.setText(mobile_phone);
			}
			super.onNewIntent(intent);
		} else {
			recreate();
		}
	}

	@Override
	public void findViews() {
		// initData and setListeners use every view looked up here, so this lookup has to run
		// before them.
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_receiver = (TextView) findViewById(R.id.tv_receiver);
		tv_mobile_phone = (TextView) findViewById(R.id.tv_mobile_phone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		btn_red = (Button) findViewById(R.id.reduction);
		btn_add = (Button) findViewById(R.id.add);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		ll_loading = (ProgressBar) findViewById(R.id.ll_loading);
		layout_address = (RelativeLayout) findViewById(R.id.layout_address);
		layout_delivery_mode = (RelativeLayout) findViewById(R.id.layout_delivery_mode);
		spr_delivery_mode = (Spinner) findViewById(R.id.delivery_mode);
	}

	@Override
	public void initData() {
		tv_title.setText(TITLE);
		iv_back.setVisibility(View.VISIBLE);
		actionToCtr = new ActionToCtr(this);		
		/* 设置图片显示样式 */
		imageLoader = ImageLoader.getInstance();
		// Missing or failed images fall back to the list icon. Loaded images are cached in memory
		// and on disc and drawn with 4-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.news_list_icon)
			.showImageOnFail(R.drawable.news_list_icon).cacheInMemory()
			.cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(4)).build();
		/* 根据礼品的类型（定时抢礼品/人工礼品）获取关键信息 */
		if (Constants.ActivityResource.activityResource == 0) {
			/* 定时抢礼品 */
			TimeToRobDetailEntity.TimeToRobDetail timeToRobDetail = (TimeToRobDetailEntity.TimeToRobDetail) getIntent().
					getSerializableExtra("_extra_timed_to_rob");
			// Timed-rob gift: the three scores are numbers in the entity and are turned into
			// strings here.
			id = String.valueOf(timeToRobDetail.getId());
			pic_path = timeToRobDetail.getPic_path();
			name = timeToRobDetail.getName();
			cost_score = timeToRobDetail.getCost_score();
			if_real_gift = timeToRobDetail.getIf_real_gift();
			if_mail = timeToRobDetail.getIf_mail();
			mail_score = String.valueOf(timeToRobDetail.getMail_score());
			if_own = timeToRobDetail.getIf_own();
			own_score = String.valueOf(timeToRobDetail.getOwn_score());
			if_deliver = timeToRobDetail.getIf_deliver();
			deliver_score = String.valueOf(timeToRobDetail.getDeliver_score());
		} else if (2 == Constants.ActivityResource.activityResource) {
			/* 人工礼品 */
			RealGiftDetailEntity.RealGiftDetail realGiftDetail = (RealGiftDetailEntity.RealGiftDetail) getIntent().
					getSerializableExtra("_extra_real_gift_detail");
			// Mode 2 reads the same fields from the real gift extra.
			id = String.valueOf(realGiftDetail.getId());
			pic_path = realGiftDetail.getPic_path();
			name = realGiftDetail.getName();
			cost_score = realGiftDetail.getCost_score();
			if_real_gift = realGiftDetail.getIf_real_gift();
			if_mail = realGiftDetail.getIf_mail();
			mail_score = String.valueOf(realGiftDetail.getMail_score());
			if_own = realGiftDetail.getIf_own();
			own_score = String.valueOf(realGiftDetail.getOwn_score());
			if_deliver = realGiftDetail.getIf_deliver();
			deliver_score = String.valueOf(realGiftDetail.getDeliver_score());
		}
		/*默认启用收货地址填写项与配送方式项*/
		show(layout_address);
		show(layout_delivery_mode);
		// Flag 0 means a physical gift that goes through the delivery checks. Flag 1, set below
		// for if_real_gift "0", makes verifyDeliveryAddress skip every check. Any value other than
		// "1" or "0" keeps these defaults.
		ifRealOrVirtualFlag = 0;
		/*if_real_gift参数判断*/
		if ("1".equals(if_real_gift)) {
			show(layout_address);
			show(layout_delivery_mode);
			ifRealOrVirtualFlag = 0;
		} else if ("0".equals(if_real_gift)) {
			hide(layout_address);
			hide(layout_delivery_mode);
			ifRealOrVirtualFlag = 1;
		}
		/*if_mail参数判断*/
		if ("1".equals(if_mail)) {
			// Mail gets id "3" and the first name in Constants.Delivery.deliveryType. The options
			// are added in a fixed order, so a gift allowing only pickup and delivery shows pickup
			// at position 0 and delivery at position 1.
			DeliveryType deliveryType = new DeliveryType();
			deliveryType.setId("3");
			deliveryType.setName(Constants.Delivery.deliveryType[0]);
			deliveryType.setScore(mail_score);
			dispatList.add(deliveryType);
		}
		/*if_own参数判断*/
		if ("1".equals(if_own)) {
			DeliveryType deliveryType = new DeliveryType();
			// Self pickup uses name index 1, the same name setAddressState compares with to hide
			// the address row.
			deliveryType.setId("2");
			deliveryType.setName(Constants.Delivery.deliveryType[1]);
			deliveryType.setScore(own_score);
			dispatList.add(deliveryType);
		}
		/*if_deliver参数判断*/
		if ("1".equals(if_deliver)) {
			DeliveryType deliveryType = new DeliveryType();
			deliveryType.setId("4");
			deliveryType.setName(Constants.Delivery.deliveryType[2]);
			deliveryType.setScore(deliver_score);
			dispatList.add(deliveryType);
		}
		// Name array parallel to dispatList, used as the spinner's items.
		dispat = new String[dispatList.size()];
		for (int i = 0; i < dispatList.size(); i++) {
			dispat[i] = dispatList.get(i).getName();
		}
		/* 将业务数据呈现到UI */
		if (!TextUtils.isEmpty(name)) {
			tv_name.setText(name);
		}
		if (!TextUtils.isEmpty(cost_score)) {
			tv_score.setText(cost_score);
		}
		if (!TextUtils.isEmpty(pic_path)) {
			imageLoader.displayImage(pic_path, iv_icon, options);
		}
		// Must come after dispatList is filled, because it takes the first option as the default
		// mode.
		setDeliveryStatus();
	}

	@Override
	public void setListeners() {
		btn_red.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		actionToCtr.setFKViewUpdateListener(this);
		layout_address.setOnClickListener(this);
		layout_delivery_mode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: {
			finish();
		}
			break;
		case R.id.btn_ok: { // 兑换
			verifyDeliveryAddress();
		}
			break;
		case R.id.reduction: { // -
			// The text "1" blocks going lower, so the quantity stays at least 1.
			if (tv_num.getText().toString().equals("1")) {
				ToastUtils.ToastShowLong(this, "数量最少为1");
			} else {
				// Decrements the count and lets changeScore recompute the total. For example,
				// going from 3 to 2 with a unit cost of 50 shows 100.
				tv_num.setText((Long.parseLong(tv_num.getText().toString()) - 1)
						+ "");
				changeScore();
			}
		}
			break;
		case R.id.add: { // +
			tv_num.setText((Long.parseLong(tv_num.getText().toString()) + 1)
					+ "");
			changeScore();
		}
			break;
		case R.id.layout_address: { // 收货地址
			// Opens the address screen. A chosen address is applied in onNewIntent when an intent
			// with the address extra reaches this activity.
			startActivity(new Intent(this, AddressActivity.class));
		}
			break;
		}
	}
	
	/**
	 * 验证收货信息项是否填写完整
	 */
	private void verifyDeliveryAddress() {
		boolean isok = true;
		// The activity type is looked up by the same activityResource index that chose the gift
		// extra in initData; for example, 0 picks activityTypeS[0].
		activityType = Constants.ActivityResource.activityTypeS[Constants.ActivityResource.activityResource];
		exchangeNum = tv_num.getText().toString();
		// Virtual gifts (flag 1) skip validation and submit at once.
		if (ifRealOrVirtualFlag == 0) { // 人工礼品
			if (ifDeliveryAddressStateFlag == 0) { // 普通地址信息控制标识
				isok = verifyCommit(exchangeNum, deliveryModeId, deliveryAddressId);
			} else if (1 == ifDeliveryAddressStateFlag) { // remove地址信息控制标识（上门自取）
				// Self pickup sends no address, so the stored id is cleared. After switching back
				// to another mode, the user has to pick an address again before validation passes.
				deliveryAddressId = "";
				isok = verifyCommit(exchangeNum, deliveryModeId);				
			} 
		}
		if (isok) {
			addExchangeActivity();
		}
	}
	
	/**
	 * 添加兑换功能
	 */
	private void addExchangeActivity() {
		// Without a network the request is not sent and only a toast is shown.
		if (Function.isNetAvailable(this)) {
			show(layout_loading);
			show(ll_loading);
			try {
				exchangeActivityReqEntity = new ExchangeActivityReqEntity();
				// Account and city are read from the user_config preferences at send time, each
				// defaulting to an empty string.
				fkSharedPreferences = new FKSharedPreferences(RealExchangeActivity.this,
						"user_config");
				account_id = fkSharedPreferences.getString(
						"accountId", "");
				cityCode = fkSharedPreferences.getString(
						"citycode", "");
				exchangeActivityReqEntity.accountId = account_id;
				exchangeActivityReqEntity.cityCode = cityCode;
				exchangeActivityReqEntity.activityType = activityType;
				exchangeActivityReqEntity.activityId = id;
				exchangeActivityReqEntity.exchangeNum = exchangeNum;
				exchangeActivityReqEntity.deliveryMode = deliveryModeId;
				exchangeActivityReqEntity.deliveryAddressId = deliveryAddressId;
				// The reply arrives in updateViews, which hides the loading views shown above.
				actionToCtr.addExchangeActivity(exchangeActivityReqEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			hide(layout_loading);
			hide(ll_loading);
			ToastUtils.ToastShowLong(this, getString(R.string.net_fail));
		}
	}

	/**
	 * 数据输入校验（人工礼品，需收货地址）
	 */
	private boolean verifyCommit(String exchangeNum, String deliveryModeId, String deliveryAddressId) {
		boolean flag;
		// Checks run in the order quantity, delivery mode, address id, and only the first missing
		// one is reported.
		if (TextUtils.isEmpty(exchangeNum)) {
			flag = false;
			ToastUtils.ToastShowLong(this, getString(R.string.null_tv_num));
		} else if (TextUtils.isEmpty(deliveryModeId)) {
			flag = false;
			ToastUtils.ToastShowLong(this, getString(R.string.null_spr_delivery_status));
		} else if (TextUtils.isEmpty(deliveryAddressId)) {
			flag = false;
			ToastUtils.ToastShowLong(this, getString(R.string.null_layout_address));
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 数据输入校验（上门自取，无需收货地址）
	 */
	private boolean verifyCommit(String exchangeNum, String deliveryModeId) {
		boolean flag;
		// Same checks as the three-argument form but without the address id; used for self pickup.
		if (TextUtils.isEmpty(exchangeNum)) {
			flag = false;
			ToastUtils.ToastShowLong(this, getString(R.string.null_tv_num));
		} else if (TextUtils.isEmpty(deliveryModeId)) {
			flag = false;
			ToastUtils.ToastShowLong(this, getString(R.string.null_spr_delivery_status));
		}  else {
			flag = true;
		}
		return flag;
	}
	
	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		// Loading views are hidden for every reply, whatever its url.
		super.updateViews(url, fkResponseBaseEntity);
		hide(layout_loading);
		hide(ll_loading);
		switch (url) {
		case "/userScore_addExchangeActivity.action": {
			ExchangeActivityEntity exchangeActivityEntity = (ExchangeActivityEntity) fkResponseBaseEntity;
			// A non-null his means the exchange succeeded. Otherwise the server message is shown
			// and the form stays open.
			if (exchangeActivityEntity.his != null) {
				openExchangeActivity(exchangeActivityEntity.his);
			} else {
				ToastUtils.ToastShowLong(this, exchangeActivityEntity.message_info.getContent());
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		// For the exchange url the loading views are hidden; other values of obj leave them as
		// they are.
		if (obj.equals("/userScore_addExchangeActivity.action")) {
			hide(layout_loading);
			hide(ll_loading);
		}

	}

	/**
	 * 切换数量改变积分数
	 */
	private void changeScore() {
		// Total is unit cost_score times quantity; for example, cost 50 and quantity 3 show 150.
		// tv_score shows this total, not the unit cost.
		int count = Integer.parseInt(tv_num.getText().toString());
		int cost_score_int = Integer.parseInt(cost_score);
		String all_cost_score = String.valueOf(cost_score_int * count);
		tv_score.setText(all_cost_score);
	}

	/**
	 * 隐藏View
	 */
	private void hide(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * 显示View
	 */
	private void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 打开兑换成功页面
	 */
	private void openExchangeActivity(ExchangeActivityEntity exchangeActivityEntity) {
		Intent intent = new Intent(this, ExchangeSuccessActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("_extra_exchange_activity", exchangeActivityEntity);
		intent.putExtras(bundle);
		startActivity(intent);
		// Closing the form means going back from the success screen does not return here.
		finish();
	}
	
	/**
	 * 初始化配送方式下拉列表
	 */
	private void setDeliveryStatus() {
		// 配送方式
		dispat_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dispat);
		/* 绑定 Adapter 到控件 */
		dispat_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spr_delivery_mode.setOnItemSelectedListener(new DispatSpinnerSelectedListener());
		spr_delivery_mode.setAdapter(dispat_adapter);
		// Until the spinner reports a selection, the first option is the default mode and
		// setAddressState(0) sets the address row for it. This needs at least one entry in
		// dispatList.
		deliveryModeId = dispatList.get(0).getId();
		setAddressState(0);
	}
	
	/**
	 *  DispatSpinnerSelectedListener 内部类
	 *
	 */
	class DispatSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// position indexes dispatList directly, because dispat was built from it in the same
			// order.
			deliveryModeId = dispatList.get(position).getId();
			setAddressState(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}		
	}
	
	/**
	 * 根据配送方式修改地址布局状态"上门自取"
	 * @param position 
	 */
	private void setAddressState(int position) {
		// Self pickup is recognised by its name, compared with deliveryType[1], not by its id.
		String name = dispatList.get(position).getName();
		if (Constants.Delivery.deliveryType[1].equals(name)) {
			hide(layout_address);
			// Flag 1 makes verifyDeliveryAddress clear the address id and leave it out of the
			// checks.
			ifDeliveryAddressStateFlag = 1;
		} else {
			// A virtual gift (flag 1) keeps the address hidden, as initData left it.
			if (ifRealOrVirtualFlag == 0) {
				show(layout_address);
			}
			ifDeliveryAddressStateFlag = 0;
		}
	}
}
