/*
 * Shows the details of a finished gift exchange. The data comes from one of two serialized intent
 * extras: an exchange record or a luck-draw history record. initData copies the chosen record's
 * fields into strings and loads the gift image. It then shows or hides the address, delivery-mode
 * and delivery-status sections depending on which values are empty. Both the on-screen back button
 * and the hardware back key go to MainActivity with a flag and close this screen, instead of
 * returning to the previous one.
 */
package com.branobex.activity.action;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branobex.activity.action.entity.ExchangeActivityEntity;
import com.branobex.activity.luckdrawrecord.entity.LuckDrawExchangeHistoryResponse;
import com.branobex.activity.main.MainActivity;
import com.branobex.base.activity.FKBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvirio.epaper.fangkuan.R;

/** 兑换成功 */
public class ExchangeSuccessActivity extends FKBaseActivity implements View.OnClickListener {

	private String gift_name, gift_path;
	/**
	 * 收件人
	 */
	private String receiver;
	/**
	 * 客户的固定电话
	 */
	private String phone;
	/**
	 * 当前的移动电话
	 */
	private String mobile_phone;
	/**
	 * 兑奖时间
	 */
	private String exchange_time;
	/**
	 * 兑奖数量
	 */
	private String exchange_num;
	/**
	 * 兑奖积分
	 */
	private String total_score;
	/**
	 * 所兑奖礼品的配送状态
	 */
	private String delivery_status;
	/**
	 * 配送方式
	 */
	private String delivery_mode;
	/**
	 * 配送地址
	 */
	private String delivery_address;
	/**
	 * 兑奖ID
	 */
	private String exchange_id;
	/**
	 * 兑奖bean类
	 */
	private ExchangeActivityEntity exchangeActivityEntity;
	/**
	 * 抽奖兑换历史bean
	 */
	private LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory luckDrawExchangeHistory;
	/**
	 * 负责从网络中获取图片进行缓存或从缓存中获取图片
	 */
	private ImageLoader imageLoader;
	/**
	 * 限制图片的配置
	 */
	private DisplayImageOptions options;

	private TextView tv_title;// 菜单标题
	private ImageView iv_back;

	/**
	 * 收货信息
	 */
	private LinearLayout layout_address;
	/**
	 * 配送方式
	 */
	private LinearLayout layout_delivery_mode;
	/**
	 * 配送状态
	 */
	private LinearLayout layout_delivery_status;
	/**
	 * 礼品图片
	 */
	private ImageView iv_icon;
	/**
	 * 礼品名称
	 */
	private TextView tv_name;
	/**
	 * 收件人
	 */
	private TextView tv_receiver;
	/**
	 * 手机号码
	 */
	private TextView tv_mobile_phone;
	/**
	 * 固定电话
	 */
	private TextView tv_phone;
	/**
	 * 配送地址
	 */
	private TextView tv_address;
	/**
	 * 配送方式
	 */
	private TextView tv_delivery_mode;
	/**
	 * 兑换时间
	 */
	private TextView tv_exchange_time;
	/**
	 * 配送状态
	 */
	private TextView tv_delivery_status;
	/**
	 * 兑换数量
	 */
	private TextView tv_exchange_num;
	/**
	 * 兑换积分
	 */
	private TextView tv_total_score;
	/**
	 * 兑换ID
	 */
	private TextView tv_exchange_id;
	public static final String TITLE = "订单完成";// 标题

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_draw_exchange_success);
		Intent intent = getIntent();
		// Either extra may be absent; initData checks both before use.
		exchangeActivityEntity = (ExchangeActivityEntity) intent
				.getSerializableExtra("_extra_exchange_activity");
		luckDrawExchangeHistory = (LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory) intent
				.getSerializableExtra("_extra_exchange_history");
	}

	@Override
	public void findViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		layout_address = (LinearLayout) findViewById(R.id.layout_address);
		layout_delivery_mode = (LinearLayout) findViewById(R.id.layout_delivery_mode);
		layout_delivery_status = (LinearLayout) findViewById(R.id.layout_delivery_status);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_receiver = (TextView) findViewById(R.id.tv_receiver);
		tv_mobile_phone = (TextView) findViewById(R.id.tv_mobile_phone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_delivery_mode = (TextView) findViewById(R.id.tv_delivery_mode);
		tv_exchange_time = (TextView) findViewById(R.id.tv_exchange_time);
		tv_delivery_status = (TextView) findViewById(R.id.tv_delivery_status);
		tv_exchange_num = (TextView) findViewById(R.id.tv_exchange_num);
		tv_total_score = (TextView) findViewById(R.id.tv_total_score);
		tv_exchange_id = (TextView) findViewById(R.id.tv_exchange_id);
	}

	@Override
	public void initData() {
		tv_title.setText(TITLE);
		iv_back.setVisibility(View.VISIBLE);
		imageLoader = ImageLoader.getInstance();
		// The same placeholder drawable is used while loading, for an empty path and on failure;
		// images are cached in memory and on disk and drawn with a corner radius of 4.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.news_list_icon)
				.showImageForEmptyUri(R.drawable.news_list_icon).showImageOnFail(R.drawable.news_list_icon)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(4))
				.build();
		// When both extras are present, the exchange record is used and the history record is
		// ignored.
		if (exchangeActivityEntity != null) {
			gift_name = exchangeActivityEntity.getActivity_name();
			receiver = exchangeActivityEntity.getReceiver_man();
			phone = exchangeActivityEntity.getPhone();
			mobile_phone = exchangeActivityEntity.getMobile_phone();
			exchange_time = exchangeActivityEntity.getExchange_time();
			// Numeric fields are turned into text by concatenation so the same
			// empty-check-then-set logic below applies to every value.
			exchange_num = exchangeActivityEntity.getExchange_num() + "";
			total_score = exchangeActivityEntity.getTotal_score() + "";
			delivery_status = exchangeActivityEntity.getDelivery_status();
			delivery_mode = exchangeActivityEntity.getDelivery_mode();
			delivery_address = exchangeActivityEntity.getDelivery_address();
			exchange_id = exchangeActivityEntity.getExchange_id() + "";
			gift_path = exchangeActivityEntity.getPic_path();
		} else if (luckDrawExchangeHistory != null) { // 兑换历史详情
			gift_name = luckDrawExchangeHistory.activity_name;
			receiver = luckDrawExchangeHistory.receiver_man;
			phone = luckDrawExchangeHistory.phone;
			mobile_phone = luckDrawExchangeHistory.mobile_phone;
			exchange_time = luckDrawExchangeHistory.exchange_time;
			exchange_num = luckDrawExchangeHistory.exchange_num + "";
			total_score = luckDrawExchangeHistory.total_score + "";
			delivery_status = luckDrawExchangeHistory.delivery_status;
			// Only the history record stores the delivery mode as an id that needs converting to
			// text; the exchange record's mode is used as given.
			delivery_mode = LuckDrawExchangeHistoryResponse.convertDeliveryModeFromIdToStrings(luckDrawExchangeHistory.delivery_mode);
			delivery_address = luckDrawExchangeHistory.delivery_address;
			exchange_id = luckDrawExchangeHistory.exchange_id + "";
			gift_path = luckDrawExchangeHistory.picPath;
		}

		if (!TextUtils.isEmpty(gift_path)) {
			imageLoader.displayImage(gift_path, iv_icon, options);
		}
		// The address section shows when at least one of the receiver, phone, mobile phone or
		// address is non-empty, and hides only when all four are empty.
		if (!(TextUtils.isEmpty(receiver) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(mobile_phone) && TextUtils
				.isEmpty(delivery_address))) {
			show(layout_address);
		} else {
			hide(layout_address);
		}
		if (TextUtils.isEmpty(delivery_mode)) {
			hide(layout_delivery_mode);
		} else {
			show(layout_delivery_mode);
			tv_delivery_mode.setText(delivery_mode);
		}

		// Empty values leave whatever text the layout already holds in that view.
		if (!TextUtils.isEmpty(gift_name)) {
			tv_name.setText(gift_name);
		}

		if (!TextUtils.isEmpty(total_score)) {
			tv_total_score.setText(total_score);
		}
		if (!TextUtils.isEmpty(exchange_num)) {
			tv_exchange_num.setText(exchange_num);
		}
		if (!TextUtils.isEmpty(receiver)) {
			tv_receiver.setText(receiver);
		}
		if (!TextUtils.isEmpty(mobile_phone)) {
			tv_mobile_phone.setText(mobile_phone);
		}
		if (!TextUtils.isEmpty(phone)) {
			tv_phone.setText(phone);
		}
		if (!TextUtils.isEmpty(delivery_address)) {
			tv_address.setText(delivery_address);
		}
		if (!TextUtils.isEmpty(exchange_time)) {
			tv_exchange_time.setText(exchange_time);
		}
		if (!TextUtils.isEmpty(delivery_status)) {
			show(layout_delivery_status);
			// The status is stored raw from either source and turned into display text only here.
			tv_delivery_status.setText(ExchangeActivityEntity.convertDeliveryStatusFromIdToStrings(delivery_status));
		} else {
			hide(layout_delivery_status);
		}
		if (!TextUtils.isEmpty(exchange_id)) {
			tv_exchange_id.setText(exchange_id);
		}
	}

	@Override
	public void setListeners() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			openWindow();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		// Only the first key-down of a back press is intercepted. super is not called for it, so
		// the normal back handling does not run. Repeats and all other keys go to super as usual.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			openWindow();
			flag = false;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	private void hide(View view) {
		view.setVisibility(View.GONE);
	}

	private void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 功能描述： 打开首页抽奖界面（在这里要进行特殊的处理，以保证直接到达抽奖界面）
	 */
	private void openWindow() {
		// The "1" extra asks MainActivity to show its exchange page, and finish removes this
		// screen so back does not return to it.
		Intent intent = new Intent(ExchangeSuccessActivity.this, MainActivity.class);
		intent.putExtra("_extra_exchange_success", "1");// 进入首页兑奖界面
		startActivity(intent);
		finish();
	}
}
