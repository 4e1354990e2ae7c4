/*
 * Shows the full record of one points exchange. It takes an exchange id from either a
 * push-notification payload or a serialized history-list row. It sends that id, with the stored
 * account id and city code, through ExchangeHistoryDetailCtr. The controller calls back into
 * updateViews on success and into updateView with flag 1 on failure; both hide the loading panel,
 * but only a non-null detail reveals the content. bindDetail chooses which address and use-detail
 * views appear from the gift type and lottery flag, and feeds gift codes to the list and up to
 * five image URLs to an auto-scrolling ViewFlow.
 */
package com.branobex.activity.exchangehistory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.branobex.activity.action.adapter.DrawViewFlowImageAdapter;
import com.branobex.activity.exchangehistory.entity.ExchangeHistoryDetailRequsetEntity;
import com.branobex.activity.exchangehistory.entity.ExchangeHistoryDetailResponseEntity;
import com.branobex.activity.exchangehistory.entity.ExchangeHistoryResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.widget.MyFlowIndicator;
import com.branobex.widget.ViewFlow;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：我的资产-积分兑换历史详情界面
 */
public class ExchangeHistoryDetailActivity extends FKBaseActivity implements View.OnClickListener,MyFlowIndicator{

	private ListView listview_use_detail;
	
	private TextView tv_name, tv_receiver, tv_mobile_phone, tv_phone,tv_address,tv_delivery_mode;
	private TextView tv_exchange_time, tv_delivery_status, tv_exchange_num,tv_total_score,tv_exchange_id;
	private TextView tv_gift_detail, tv_gift_parameter;
	private TextView tv_use_detail_click, tv_gift_detail_click, tv_gift_parameter_click;
	
	private Button btn_datanull_top;
	
	private ImageView iv_back;
	private Button btn_use_detail;
	private TextView tv_title;
	private LinearLayout layout_loading;
	private ScrollView sclv_exchange;
	
	/**
	 * Starts empty so the adapter has a list before any response arrives; bindDetail replaces it
	 * with the response's gift_code list, which may be null.
	 */
	private List<ExchangeHistoryDetailResponseEntity.GiftCode> giftCodeList = new ArrayList<ExchangeHistoryDetailResponseEntity.GiftCode>();
	private ExchangeHistoryDetailAdapter adapter;
	private ExchangeHistoryDetailCtr exchangeHistoryDetailCtr;
	/**
	 * Stays null when the push payload cannot be parsed, in which case no request is sent; becomes
	 * "-1" when the payload holds a null exchangeId.
	 */
	private String exchangeid;
	/**
	 * Kept from the last successful response so the use-detail button can hand it, serialized, to
	 * ExchangeHistoryUseGiftActivity.
	 */
	private ExchangeHistoryDetailResponseEntity.Detail detaildata;
	
	private  LinearLayout layout_address,layout_delivery_mode,layout_delivery_status;
		
	
	/*轮播图*/
	private ViewFlow viewFlow;
	private LinearLayout ll_pager_index;
	/**
	 * Image count of the current carousel, shared with onChange so every dot redraw uses the count
	 * bindData set; being static, it is shared by all instances of this activity.
	 */
	private static int IMAGE_NUM = 0;
	private FrameLayout viewflow_layout;

	@Override
	public void dealLogicBeforeFindView() {
		// The layout must be set before findViews runs, since every findViewById lookup there
		// searches this inflated content.
		setContentView(R.layout.activity_exchange_history_detail);
	}

	@Override
	public void findViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		sclv_exchange = (ScrollView) findViewById(R.id.sclv_exchange);
		
		layout_address = (LinearLayout) findViewById(R.id.layout_address);
		layout_delivery_mode = (LinearLayout) findViewById(R.id.layout_delivery_mode);
		layout_delivery_status = (LinearLayout) findViewById(R.id.layout_delivery_status);
		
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

		tv_gift_detail = (TextView) findViewById(R.id.tv_gift_detail);
		tv_gift_parameter = (TextView) findViewById(R.id.tv_gift_parameter);
		
		listview_use_detail = (ListView) findViewById(R.id.listview_use_detail);

		tv_use_detail_click = (TextView) findViewById(R.id.tv_use_detail_click);
		tv_gift_detail_click = (TextView) findViewById(R.id.tv_gift_detail_click);
		tv_gift_parameter_click = (TextView) findViewById(R.id.tv_gift_parameter_click);

		btn_datanull_top = (Button) findViewById(R.id.btn_datanull_top);
		viewflow_layout = (FrameLayout) findViewById(R.id.viewflow_layout);
		btn_use_detail = (Button) findViewById(R.id.btn_use_detail);
	}

	@Override
	public void initData() {
		adapter = new ExchangeHistoryDetailAdapter(this);
		exchangeHistoryDetailCtr = new ExchangeHistoryDetailCtr(this);
		
		/* 获取参数 */
		Bundle bundle = getIntent().getExtras();
		/* 获取exchangeId */
		String exchangeIdExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// A push-notification launch carries a JSON string under JPush's extra key; for example
		// {"exchangeId":123} gives exchangeid "123", while an explicit null gives "-1". A launch
		// from the history list has no such string and takes the else branch.
		if (!TextUtils.isEmpty(exchangeIdExtra)) {
			try {
				JSONObject jsonObjectExtra = new JSONObject(exchangeIdExtra);
				long exchangeIdlong = jsonObjectExtra.isNull("exchangeId") ? -1L
						: jsonObjectExtra.getLong("exchangeId");
				exchangeid = String.valueOf(exchangeIdlong);
			} catch (JSONException e) {
				// On malformed JSON the error is only printed and exchangeid stays null, so
				// setListeners sends no request.
				e.printStackTrace();
			}
		}else {
			// The history list passes its selected row as a serializable extra; only its
			// exchange_id is kept.
			ExchangeHistoryResponseEntity.ActivityListData activitylistdata = (ExchangeHistoryResponseEntity.ActivityListData) getIntent().getSerializableExtra("_extra_exchange_history");
			exchangeid = activitylistdata.exchange_id;
		}
	}

	@Override
	public void setListeners() {
		iv_back.setVisibility(View.VISIBLE);
		btn_use_detail.setOnClickListener(this);
		viewflow_layout.setOnClickListener(this);
		btn_datanull_top.setOnClickListener(this);
		
		listview_use_detail.setAdapter(adapter);

		iv_back.setOnClickListener(this);
		tv_use_detail_click.setOnClickListener(this);
		tv_gift_detail_click.setOnClickListener(this);
		tv_gift_parameter_click.setOnClickListener(this);
		
		btn_use_detail.setOnClickListener(this);

		// Registers this activity for the controller's callbacks before visitNetWork, so the
		// response has a receiver.
		exchangeHistoryDetailCtr.setFKViewUpdateListener(this);
		
		tv_title.setText("兑换历史详情");
		// Fetches only when initData resolved an id; otherwise the loading and content views keep
		// their layout defaults.
		if (!TextUtils.isEmpty(exchangeid)) {
			visitNetWork();
		}
	}
	
	/**
	 * Shared by the first load and the retry button. With a connection it shows the loading panel,
	 * hides the content and retry button, and sends the request; without one it only paints the
	 * default carousel background and shows a toast.
	 */
	private void visitNetWork() {
		if (FounderUtils.checkNetWorkState(this)) { 
			//有网络
			show(layout_loading);
			hide(sclv_exchange);
			
			//轮播图
			show(viewflow_layout);
			hide(btn_datanull_top);
			
			
			// Account and city come from the "user_config" preferences; missing keys are sent as
			// empty strings.
			FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(this, "user_config");
			String citycode = fkSharedPreferences.getString("citycode", "");
			String accountid = fkSharedPreferences.getString("accountId", "");
			ExchangeHistoryDetailRequsetEntity exchangeHistoryDetailRequsetEntity = new ExchangeHistoryDetailRequsetEntity();
			exchangeHistoryDetailRequsetEntity.exchangeId = String.valueOf(exchangeid); 
			exchangeHistoryDetailRequsetEntity.accountId = accountid; 
			exchangeHistoryDetailRequsetEntity.cityCode = citycode; 
			exchangeHistoryDetailCtr.exchangeHistoryDetailInfo(exchangeHistoryDetailRequsetEntity);
			
		}else {
			//没有网络
			viewflow_layout.setBackgroundResource(R.drawable.main_big_image_defalt);
			ToastUtils.ToastShowLong(this, getString(R.string.net_fail));
		}
		
	}
	
	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		// Flag 1 is what ExchangeHistoryDetailCtr passes after a failed request; the loading panel
		// goes away but the content view stays hidden.
		if (flagCode == 1) {
			hide(layout_loading);
		}
	}
	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		// The cast relies on the controller's only request asking for
		// ExchangeHistoryDetailResponseEntity.
		ExchangeHistoryDetailResponseEntity exchangeHistoryResponseEntity = (ExchangeHistoryDetailResponseEntity) fkResponseBaseEntity;
		hide(layout_loading);
		// With no detail the loading panel disappears and nothing else is shown.
		if (exchangeHistoryResponseEntity.detail != null) {
			detaildata = exchangeHistoryResponseEntity.detail;
			bindDetail(exchangeHistoryResponseEntity);
		}
	}

	/**
	 * Copies each detail field into a local and applies the visibility rules for the address block
	 * and use-detail button. It then sets each text view only when its value is non-empty, so
	 * empty fields keep the text the layout already had.
	 */
	private void bindDetail(ExchangeHistoryDetailResponseEntity exchangeHistoryResponseEntity) {
		show(sclv_exchange);
		String name="", mobile_phone="", phone="",address="", delivery_mode="",exchange_time="", delivery_status="",exchange_num="",
				total_score="",exchange_id="",gift_detail="",gift_parameter="",gift_type="",if_luck="";//礼品名称，手机，座机，地址，配送方式，兑换时间，配送状态，数量，总积分，兑换id，兑换详情，兑换参数，礼品类型，是否抽奖
		String receiver = "";
		List<String> gift_pics = new ArrayList<String>();//图片地址集合
		
		name = exchangeHistoryResponseEntity.detail.gift_name;
		gift_pics = exchangeHistoryResponseEntity.detail.gift_pic;
		receiver = exchangeHistoryResponseEntity.detail.receiver_man;
		mobile_phone = exchangeHistoryResponseEntity.detail.mobile_phone;
		phone = exchangeHistoryResponseEntity.detail.phone;
		address = exchangeHistoryResponseEntity.detail.delivery_address;
		delivery_mode = exchangeHistoryResponseEntity.detail.delivery_mode;
		exchange_time = exchangeHistoryResponseEntity.detail.exchange_time;
		delivery_status = exchangeHistoryResponseEntity.detail.delivery_status;
		exchange_num = exchangeHistoryResponseEntity.detail.exchange_num;
		total_score = exchangeHistoryResponseEntity.detail.total_score;
		exchange_id = exchangeHistoryResponseEntity.detail.exchange_id;
		gift_detail = exchangeHistoryResponseEntity.detail.detail;
		gift_parameter = exchangeHistoryResponseEntity.detail.parameter;
		gift_type = exchangeHistoryResponseEntity.detail.giftType;
		if_luck = exchangeHistoryResponseEntity.detail.if_luck;
		// The adapter holds this same list reference; a null list is treated as zero rows.
		giftCodeList = exchangeHistoryResponseEntity.detail.gift_code;
		adapter.setList(giftCodeList);
		
		//"0":非抽奖，"1"：抽奖
		//不显示位置（地址、电话、手机号、联系人、配送方式）
		if (!TextUtils.isEmpty(gift_type)) {
			// For gift type "2", the address block is hidden for non-lottery gifts and for lottery
			// gifts with self-pickup ("自提"). For other lottery deliveries it shows only if at
			// least one of receiver, mobile, phone or address is non-empty. Other if_luck values
			// leave it as it was, and the use-detail button is always hidden for this type.
			if ("2".equals(gift_type)) {//优惠券  "1"：代金券 "2"：优惠券
				if ("0".equals(if_luck)) {//0：非抽奖，1：抽奖
					hide(layout_address);
				}else if ("1".equals(if_luck)) {//0：非抽奖，1：抽奖
					if ("自提".equals(delivery_mode)) {
						//自提
						hide(layout_address);
					}else {
						//接货信息（地址、电话、手机号、联系人）
						if (TextUtils.isEmpty(receiver) && TextUtils.isEmpty(mobile_phone) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(address)) {
							//都为空不显示
							hide(layout_address);
						}else {
							//显示
							show(layout_address);
						}
					}
				}
				
				hide(btn_use_detail);
			}else if ("1".equals(gift_type)) {// "1"：代金券 "2"：优惠券
				//隐藏layout_address,
				hide(layout_address);
				// Gift type "1" never shows the address. For example, two gift codes show the
				// use-detail button, while an empty or null list hides it. A gift_type other than
				// "1" or "2" leaves both views as the layout set them.
				if (giftCodeList != null && giftCodeList.size() >0) {
					show(btn_use_detail);
				}else {
					hide(btn_use_detail);
				}
			}
		}
		if (gift_pics != null) {
			// Caps the carousel at five images; for example, seven URLs keep indexes 0 to 4.
			// subList returns a view backed by the response list.
			if (gift_pics.size() > 5) {
				gift_pics = gift_pics.subList(0, 5);
			}
			bindData(gift_pics);
		}
		if (!TextUtils.isEmpty(name)) {
			tv_name.setText(name);
		}
		if (!TextUtils.isEmpty(receiver)) {
			tv_receiver.setText("姓名：" + receiver);
		}
		if (!TextUtils.isEmpty(mobile_phone)) {
			tv_mobile_phone.setText("电话：" + mobile_phone);
		}
		// The landline is hidden when both numbers exist, so only the mobile shows. It is shown
		// when only the landline exists, and left unchanged when there is no landline.
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(mobile_phone)) {
			tv_phone.setVisibility(View.GONE);
		}else if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(mobile_phone)) {
			tv_phone.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(phone)) {
			tv_phone.setText("电话：" + phone);
		}
		if (!TextUtils.isEmpty(address)) {
			tv_address.setText("地址：" + address);
		}
		if (!TextUtils.isEmpty(exchange_time)) {
			tv_exchange_time.setText(exchange_time);
		}
		if (!TextUtils.isEmpty(exchange_num)) {
			tv_exchange_num.setText(exchange_num);
		}
		if (!TextUtils.isEmpty(total_score)) {
			tv_total_score.setText(total_score);
		}
		if (!TextUtils.isEmpty(exchange_id)) {
			tv_exchange_id.setText(exchange_id);
		}
		if (!TextUtils.isEmpty(gift_detail)) {
			tv_gift_detail.setText(gift_detail);
		}
		if (!TextUtils.isEmpty(gift_parameter)) {
			tv_gift_parameter.setText(gift_parameter);
		}
		// An empty delivery mode falls back to the label "推送" only for gift type "1"; other types
		// keep the layout's text.
		if (TextUtils.isEmpty(delivery_mode)) {
			if ("1".equals(gift_type)) {
				tv_delivery_mode.setText("推送");
			}
		}else {
			tv_delivery_mode.setText(delivery_mode);
		}
		
		// Unlike the other fields, the status row is hidden entirely when there is no status.
		if (!TextUtils.isEmpty(delivery_status)) {
			show(layout_delivery_status);
			tv_delivery_status.setText(delivery_status);
		}else {
			hide(layout_delivery_status);
		}
	}

	@Override
	public void onClick(View v) {
		// The three tab labels act as one selector. Each shows its own panel, hides the other two,
		// and colours itself black and the other two blue.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_datanull_top:
			//轮播图
			show(viewflow_layout);
			hide(btn_datanull_top);
			visitNetWork();
			break;
		// detaildata is set only by a successful response, and this button is shown only when
		// bindDetail found gift codes for gift type "1".
		case R.id.btn_use_detail:
			Intent intent = new Intent(this, ExchangeHistoryUseGiftActivity.class);
			intent.putExtra("_extra_exchange_history_detail", detaildata);
			startActivity(intent);
			break;
		case R.id.tv_use_detail_click:
			show(listview_use_detail);
			hide(tv_gift_detail);
			hide(tv_gift_parameter);
			changeTextColor(tv_use_detail_click, getResources().getColor(R.color.black));
			changeTextColor(tv_gift_detail_click, getResources().getColor(R.color.blue));
			changeTextColor(tv_gift_parameter_click, getResources().getColor(R.color.blue));
			break;
		case R.id.tv_gift_detail_click:
			show(tv_gift_detail);
			hide(listview_use_detail);
			hide(tv_gift_parameter);
			changeTextColor(tv_gift_detail_click, getResources().getColor(R.color.black));
			changeTextColor(tv_use_detail_click, getResources().getColor(R.color.blue));
			changeTextColor(tv_gift_parameter_click, getResources().getColor(R.color.blue));
			break;
		case R.id.tv_gift_parameter_click:
			show(tv_gift_parameter);
			hide(listview_use_detail);
			hide(tv_gift_detail);
			changeTextColor(tv_gift_parameter_click, getResources().getColor(R.color.black));
			changeTextColor(tv_use_detail_click, getResources().getColor(R.color.blue));
			changeTextColor(tv_gift_detail_click, getResources().getColor(R.color.blue));
			break;
		default:
			break;
		}
	}
	
	/*********************************轮播图方法*****************************************/
	/**
	 * 轮播图 viewFlow
	 */
	private void bindData(List<String> imgItems) {
		// The count is stored before the check; an empty list returns without touching the
		// ViewFlow.
		IMAGE_NUM = imgItems.size();
		if( null==imgItems || IMAGE_NUM<=0){
			return;
		}
		
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		//设置viewFlow轮播图的图片资源
		viewFlow.setAdapter(new DrawViewFlowImageAdapter(this, imgItems));
		//设置ViewFlow侧边绘图缓冲区的大小
		viewFlow.setmSideBuffer(IMAGE_NUM);
		//设置轮播图圆点个数
		ll_pager_index = (LinearLayout) findViewById(R.id.ll_pager_index);
		// Starts at page IMAGE_NUM*1000. For example, three images give 3000, and 3000 % 3 = 0
		// marks the first dot, matching the first image.
		setPagerIndexImg(IMAGE_NUM,ll_pager_index,IMAGE_NUM*1000);
		//设置轮播圆点
		viewFlow.setMyFlowIndicator(this);
		//设置自动轮播的时间间隔
		viewFlow.setTimeSpan(4500L);
		// Uses the same start position as the dots, so dot and image agree before the first
		// onChange.
		viewFlow.setSelection(IMAGE_NUM*1000);
		//开始轮播
		viewFlow.startAutoFlowTimer();
	}
	
	
	private void hide(View view){
		view.setVisibility(View.GONE);
	}
	private void show(View view){
		view.setVisibility(View.VISIBLE);
	}
	
	private void changeTextColor(TextView view, int color) {
		view.setTextColor(color);
	}
	
	/**
	 * 设置轮播图的圆点
	 * @param imagenum 轮播图的图片个数
	 */
	private void setPagerIndexImg(int imagenum, LinearLayout ll_pager_index,int pageIndex) {
		// Rebuilds every dot on each call; clearing the old ones first keeps the dot count equal
		// to imagenum.
		ll_pager_index.removeAllViews();
		// A single image, or none, gets no dots.
		if (imagenum > 1) {
			for (int i = 0; i < imagenum; i++) {
				ImageView iv = new ImageView(ExchangeHistoryDetailActivity.this);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// pageIndex is reduced modulo the image count; for example, position 3004 with
				// three images marks dot 1, the second one.
				if (i == pageIndex % imagenum) {
					iv.setBackgroundResource(R.drawable.feature_point_cur);
				} else {
					iv.setBackgroundResource(R.drawable.feature_point);
				}
				ll_pager_index.addView(iv);
			}
		}
	}


	/**
	 * Called by ViewFlow as pages change; redraws the dots for the new position using the count
	 * stored by bindData.
	 */
	@Override
	public void onChange(int position) {
		setPagerIndexImg(IMAGE_NUM,ll_pager_index, position);
	}
	/*********************************轮播图方法*****************************************/
}
