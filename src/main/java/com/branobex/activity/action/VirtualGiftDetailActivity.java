/*
 * Shows the detail screen for one virtual gift, whose id comes from the launching intent. It
 * requests the gift's details through ActionToCtr and fills the screen when the reply reaches
 * updateViews: name, score, struck-through price, three text sections and up to five pictures in
 * an auto-scrolling ViewFlow with dot indicators. Three labels act as tabs that switch which text
 * section is visible. The exchange button opens the exchange screen with the loaded detail. When
 * the stored login flag is false it opens login first, and it goes on to the exchange screen only
 * after login returns RESULT_OK.
 */
package com.branobex.activity.action;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.branobex.activity.action.entity.TimeToRobDetailRequestEntity;
import com.branobex.activity.action.entity.VirtualGift;
import com.branobex.activity.action.entity.VirtualGiftDetailEntity;
import com.branobex.activity.login.LoginActivity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.Function;
import com.branobex.widget.MyFlowIndicator;
import com.branobex.widget.ViewFlow;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

public class VirtualGiftDetailActivity extends FKBaseActivity implements
		View.OnClickListener, MyFlowIndicator {
	/**
	 * Request code for the login round trip; onActivityResult matches it to continue on to the
	 * exchange screen.
	 */
	private static final int VIRTUAL_GIFT_EXCHANGE_SETTING_REQUEST_CODE = 180;
	private ImageView iv_back;
	private TextView tv_title;
	private TimeToRobDetailRequestEntity timeToRobDetailRequestEntity;
	private FKSharedPreferences fkSharedPreferences;
	private ViewFlow viewFlow;
	/**
	 * This screen's picture count; onChange reads it to redraw the dots.
	 */
	private int IMAGE_NUM = 0;// 表示装入图片轮播控件中图片的数量
	private LinearLayout ll_pager_index;// 图片轮播
	private ActionToCtr actionToCtr;// 联网类
	private RelativeLayout layout_loading;
	private ProgressBar ll_loading;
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
	/**
	 * Set by bindDetailData and passed to the exchange screen; it stays null until the detail
	 * reply has arrived.
	 */
	private VirtualGiftDetailEntity.VirtualGiftDetail virtualGiftDetail;
	private String activityId;// 商品ID
	private String account_id;
	private String cityCode;
	private Button btn_datanull_top;// 联网提示
	private FrameLayout viewflow_layout;
	private Button btn_exchange;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_action_detail);
		// The launcher must put a VirtualGift under this key; the cast and the getId call depend
		// on it being present.
		VirtualGift virtualGift = (VirtualGift) getIntent()
				.getSerializableExtra("_extra_virtualGift");
		// Kept as a string because the request entity carries the id as text.
		activityId = String.valueOf(virtualGift.getId());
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
		btn_datanull_top = (Button) findViewById(R.id.btn_datanull_top);
		viewflow_layout = (FrameLayout) findViewById(R.id.viewflow_layout);
	}

	@Override
	public void initData() {
		tv_title.setText("商品详情");
		tv_title.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		actionToCtr = new ActionToCtr(this);
		// The detail request is sent only when there is an id to ask for.
		if (!TextUtils.isEmpty(activityId)) {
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
		// Network replies for this activity are delivered back into updateViews.
		actionToCtr.setFKViewUpdateListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// The three labels behave as tabs: the clicked one shows its own section in black and
		// hides the other two, whose labels turn blue.
		case R.id.tv_draw_memo_click:
			show(tv_draw_memo);
			hide(tv_product_description);
			hide(tv_specification_parameter);
			changeTextColor(tv_draw_memo_click,
					getResources().getColor(R.color.black));
			changeTextColor(tv_product_description_click,
					getResources().getColor(R.color.blue));
			changeTextColor(tv_specification_parameter_click,
					getResources().getColor(R.color.blue));
			break;
		case R.id.tv_product_description_click:
			show(tv_product_description);
			hide(tv_draw_memo);
			hide(tv_specification_parameter);
			changeTextColor(tv_product_description_click,
					getResources().getColor(R.color.black));
			changeTextColor(tv_draw_memo_click,
					getResources().getColor(R.color.blue));
			changeTextColor(tv_specification_parameter_click,
					getResources().getColor(R.color.blue));
			break;
		case R.id.tv_specification_parameter_click:
			show(tv_specification_parameter);
			hide(tv_draw_memo);
			hide(tv_product_description);
			changeTextColor(tv_specification_parameter_click,
					getResources().getColor(R.color.black));
			changeTextColor(tv_draw_memo_click,
					getResources().getColor(R.color.blue));
			changeTextColor(tv_product_description_click,
					getResources().getColor(R.color.blue));
			break;
		case R.id.btn_exchange:
			// toLogin returns true when it has started the login screen; in that case the exchange
			// screen is opened later from onActivityResult.
			if(!toLogin(VIRTUAL_GIFT_EXCHANGE_SETTING_REQUEST_CODE)){
				Intent intent=new Intent(VirtualGiftDetailActivity.this,VirtualExchangeActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("_extra_virtual_gift_detail", virtualGiftDetail);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		switch (url) {
		// Only the gift-detail reply is handled here; other URLs get just the base class handling.
		case "/userScore_queryVirtualGiftDetail.action":
			VirtualGiftDetailEntity virtualGiftDetailEntity = (VirtualGiftDetailEntity) fkResponseBaseEntity;
			bindDetailData(virtualGiftDetailEntity.activity);
			break;
		default:
			break;
		}

	}

	/**
	 * 绑定详情实体响应数据
	 * 
	 * @param virtualGiftDetail
	 */
	private void bindDetailData(
			VirtualGiftDetailEntity.VirtualGiftDetail virtualGiftDetail) {
		// Stored so the exchange button can pass the same detail on.
		this.virtualGiftDetail=virtualGiftDetail;
		// Reverses what getDetailEntity set up: the loading views go away and the content appears.
		hide(layout_loading);
		hide(ll_loading);
		show(layout_content);
		String name = virtualGiftDetail.getName();
		String cost_score = String.valueOf(virtualGiftDetail.getCost_score());
		String price = String.valueOf(virtualGiftDetail.getPrice());
		String memo = virtualGiftDetail.getMemo();
		String detail = virtualGiftDetail.getDetail();
		String parameter = virtualGiftDetail.getParameter();
		List<String> gift_pics = virtualGiftDetail.getGift_pic();
		// The picture list is used without a null check; more than five pictures are cut to the
		// first five (7 becomes 5), and an empty list shows the default large image instead.
		if (!gift_pics.isEmpty()) {
			if (gift_pics.size() > 5) {
				gift_pics = gift_pics.subList(0, 5);
			}
			bindData(gift_pics);
		} else {
			viewflow_layout
					.setBackgroundResource(R.drawable.main_big_image_defalt);
		}
		// 商品名
		if(!TextUtils.isEmpty(name)){
			tv_name.setText(name);
		}
		if(!TextUtils.isEmpty(cost_score)){
			tv_score.setText(cost_score);
		}
		if(!TextUtils.isEmpty(price)){
			tv_money.setText(price);
			//加中间横线
			tv_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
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

	}

	/**
	 * 给ViewFlow绑定图片
	 * 
	 * @param imgItems
	 */
	private void bindData(List<String> imgItems) {
		// Stored in the field so that onChange can redraw the right number of dots later.
		IMAGE_NUM = imgItems.size();
		if (imgItems != null && IMAGE_NUM > 0) {
			viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			viewFlow.setAdapter(new DrawViewFlowImageAdapter(this, imgItems));
			viewFlow.setmSideBuffer(IMAGE_NUM);
			ll_pager_index = (LinearLayout) findViewById(R.id.ll_pager_index);
			// The starting position is a multiple of the count, so it maps to the first picture:
			// with 3 pictures it is 3000, and 3000 % 3 = 0 highlights dot 0. The same value is
			// given to setSelection so the flow and the dots agree.
			setPagerIndexImg(IMAGE_NUM, ll_pager_index, IMAGE_NUM * 1000);
			// This activity receives position changes through onChange.
			viewFlow.setMyFlowIndicator(this);
			viewFlow.setTimeSpan(4500);
			viewFlow.setSelection(IMAGE_NUM * 1000);
			viewFlow.startAutoFlowTimer();
		}
	}

	/**
	 * 设置viewpager轮播指示图
	 * 
	 * @param imagenum
	 * @param ll_pager_index
	 * @param pageIndex
	 */
	private void setPagerIndexImg(int imagenum, LinearLayout ll_pager_index,
			int pageIndex) {
		// Dots are rebuilt from scratch on every call; with a single picture none are drawn.
		ll_pager_index.removeAllViews();
		if (imagenum > 1) {
			ImageView iv_index;
			for (int i = 0; i < imagenum; i++) {
				iv_index = new ImageView(VirtualGiftDetailActivity.this);
				iv_index.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置图片大小
				// The position is reduced modulo the count to pick the current dot, e.g. position
				// 3004 with 5 pictures highlights dot 4.
				if (i == pageIndex % imagenum) {
					iv_index.setBackgroundResource(R.drawable.feature_point_cur);
				} else {
					iv_index.setBackgroundResource(R.drawable.feature_point);
				}
				ll_pager_index.addView(iv_index);
			}
		}
	}

	private void changeTextColor(TextView view, int color) {
		view.setTextColor(color);
	}

	private void hide(View view) {
		view.setVisibility(View.GONE);
	}

	private void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 联网获取VirtualGiftDetailEntity详细数据
	 */
	private void getDetailEntity() {
		// Without a network only a toast is shown and no request is sent.
		if (Function.isNetAvailable(this)) {
			// Loading views are shown and the content is hidden until the reply arrives.
			show(layout_loading);
			show(ll_loading);
			hide(layout_content);
			show(viewflow_layout);
			hide(btn_datanull_top);
			try {
				timeToRobDetailRequestEntity = new TimeToRobDetailRequestEntity();
				fkSharedPreferences = new FKSharedPreferences(this,
						"user_config");
				// Account id and city code are read from the "user_config" preferences, and each
				// is an empty string if it was never stored.
				account_id = fkSharedPreferences.getString("accountId", "");
				cityCode=fkSharedPreferences.getString("citycode", "");
				timeToRobDetailRequestEntity.accountId = account_id;
				timeToRobDetailRequestEntity.activityId = activityId;
				timeToRobDetailRequestEntity.cityCode=cityCode;
				// 请求网络获取数据
				actionToCtr.getVirtualGiftDetail(timeToRobDetailRequestEntity);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.ToastShowLong(this, "获取礼券详情失败，请重新加载");
			}
		} else {
			ToastUtils.ToastShowLong(this, getString(R.string.net_fail));
		}
	}

	@Override
	public void onChange(int position) {
		// Called by ViewFlow when the shown picture changes; it uses the count saved in bindData.
		setPagerIndexImg(IMAGE_NUM, ll_pager_index, position);

	}

	/**
	 * 跳转到登陆页面
	 * 
	 * @param requestCode
	 */
	boolean toLogin(int requestCode) {
		boolean flag = false;
		// Created here when getDetailEntity has not yet created it, for example when there was no
		// network.
		if (fkSharedPreferences == null) {
			fkSharedPreferences = new FKSharedPreferences(this, "user_config");
		}
		// The login state comes from a stored boolean; if it is missing, the user counts as not
		// logged in.
		boolean isLogin = fkSharedPreferences.getBoolean("isLogin", false);
		if (!isLogin) {
			startActivityForResult(
					new Intent(VirtualGiftDetailActivity.this, LoginActivity.class),
					requestCode);
			// A true result tells the caller that login was started and that it must not open the
			// exchange screen yet.
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login continues; if the user cancels, they stay on this screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case VIRTUAL_GIFT_EXCHANGE_SETTING_REQUEST_CODE:
				// Opens the same exchange screen, with the same extra, as the button path.
				Intent intent=new Intent(VirtualGiftDetailActivity.this,VirtualExchangeActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("_extra_virtual_gift_detail", virtualGiftDetail);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	}
}
