/*
 * Shows the detail of one gift. The gift id comes from the RealGift intent extra, and ActionToCtr
 * requests the detail. The result arrives in updateViews, which fills the title, score, price,
 * three tabbed texts and an image carousel. actionToCtr is only created in initData, so
 * setListeners and every request depend on initData having run first. The exchange button and
 * onActivityResult both open RealExchangeActivity with the bound realGiftDetail, but a guest
 * (isLogin false) is sent to LoginActivity first.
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
import com.branobex.activity.action.entity.RealGift;
import com.branobex.activity.action.entity.RealGiftDetailEntity;
import com.branobex.activity.action.entity.TimeToRobDetailRequestEntity;
import com.branobex.activity.login.LoginActivity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.Constants;
import com.branobex.common.FKString;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.Function;
import com.branobex.widget.MyFlowIndicator;
import com.branobex.widget.ViewFlow;
import com.lidroid.xutils.util.LogUtils;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

/**
 * 超值礼品详情
 * 
 */
public class RealGiftDetailActivity extends FKBaseActivity implements
		View.OnClickListener, MyFlowIndicator {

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

	// ******************选项卡标签控件***********************

	private TextView tv_draw_memo_click;

	private TextView tv_product_description_click;

	private TextView tv_specification_parameter_click;

	private Button btn_exchange;

	private ViewFlow viewFlow;

	private LinearLayout ll_pager_index;

	/**
	 * Assigned only in bindDetailData, so it stays null until the detail response has been bound;
	 * both exchange paths put this field into the intent as it is at that moment.
	 */
	private RealGiftDetailEntity.RealGiftDetail realGiftDetail;
	/**
	 * Static, so it is shared by every instance of this activity; bindData sets it to the shown
	 * image count and onChange reads it to rebuild the indicator dots.
	 */
	private static int IMAGE_NUM = 0;

	private FKSharedPreferences fkSharedPreferences;
	private ActionToCtr actionToCtr;

	private Button btn_datanull_top;
	private String activityId;
	private TimeToRobDetailRequestEntity timeToRobDetailRequestEntity;
	private FrameLayout viewflow_layout;
	private String account_id;
	private String cityCode;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_action_detail);
		// 获取商品详情id
		RealGift realGift = (RealGift) getIntent()
				.getSerializableExtra("_extra_realGift");
		// The cast assumes the "_extra_realGift" extra holds a RealGift; the id is kept as text
		// because the request entity takes it as a String.
		activityId = String.valueOf(realGift.getId());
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

		// ******************选项卡标签控件***********************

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
		// The detail request and setListeners both go through this controller, so it must exist
		// before either runs.
		actionToCtr = new ActionToCtr(this);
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
		actionToCtr.setFKViewUpdateListener(this);

	}

	@Override
	public void onClick(View v) {

		// The three tab labels work as one group: the tapped label's text view is shown and the
		// other two are hidden, and the tapped label turns black while the others turn blue.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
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
			// toLogin returns true when it has sent a guest to the login screen; the exchange then
			// resumes in onActivityResult under the same request code.
			if (!toLogin(FKString.REAL_GIFT_EXCHANGE_SETTING_REQUEST_CODE)) {
				Intent intent = new Intent(this, RealExchangeActivity.class);
				Bundle bundle = new Bundle();

				bundle.putSerializable("_extra_real_gift_detail", realGiftDetail);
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
		// Only the detail action path is handled; its response is cast to RealGiftDetailEntity and
		// the gift detail is taken from its activity field.
		case "/userScore_queryRealGiftDetail.action":
			RealGiftDetailEntity realGiftDetailEntity = (RealGiftDetailEntity) fkResponseBaseEntity;
			bindDetailData(realGiftDetailEntity.activity);

			break;
		default:
			break;
		}

	}

	private void bindDetailData(RealGiftDetailEntity.RealGiftDetail realGiftDetail) {
		// Kept so the exchange button can pass the same object on to RealExchangeActivity.
		this.realGiftDetail = realGiftDetail;
		hide(layout_loading);
		hide(ll_loading);
		show(layout_content);
		String name = realGiftDetail.getName();
		String cost_score = String.valueOf(realGiftDetail.getCost_score());
		String price = String.valueOf(realGiftDetail.getPrice());
		String memo = realGiftDetail.getMemo();
		String detail = realGiftDetail.getDetail();
		String parameter = realGiftDetail.getParameter();
		List<String> gift_pics = realGiftDetail.getGift_pic();
		// With pictures, the carousel is built from at most five of them; for example, 7 URLs
		// become subList(0, 5), the first five. With no pictures, the carousel frame gets a
		// default background instead.
		if (!gift_pics.isEmpty()) {
			// 图片超过5张取前5张
			if (gift_pics.size() > 5) {
				gift_pics = gift_pics.subList(0, 5);
			}

			bindData(gift_pics);
		} else {
			viewflow_layout.setBackgroundResource(R.drawable.main_big_image_defalt);
		}

		// Each text view is filled only when its value is non-empty, so empty fields keep whatever
		// text the layout gives them.
		if (!TextUtils.isEmpty(name)) {
			tv_name.setText(name);
		}

		if (!TextUtils.isEmpty(cost_score)) {
			tv_score.setText(cost_score);
		}

		if (!TextUtils.isEmpty(price)) {
			tv_money.setText(price); // 原价
			// setFlags replaces all existing paint flags with strike-through plus anti-aliasing,
			// so the price is drawn crossed out.
			tv_money.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}

		// 兑换说明-----------------
		if (!TextUtils.isEmpty(memo)) {
			tv_draw_memo.setText(memo);

		}

		// 商品描述------------------------
		if (!TextUtils.isEmpty(detail)) {

			tv_product_description.setText(detail);

		}

		// 规格参数------------------------
		if (!TextUtils.isEmpty(parameter)) {

			tv_specification_parameter.setText(parameter);

		}
	}

	/**
	 * 配置图片轮播图片
	 * 
	 * @param imgItems
	 */
	private void bindData(List<String> imgItems) {
		IMAGE_NUM = imgItems.size();
		if (imgItems != null && IMAGE_NUM > 0) {
			viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			drawViewFlowImageAdapter = new DrawViewFlowImageAdapter(this,
					imgItems);
			viewFlow.setAdapter(drawViewFlowImageAdapter);
			// The side buffer is set to the image count, for example 5 for five pictures.
			viewFlow.setmSideBuffer(IMAGE_NUM);
			ll_pager_index = (LinearLayout) findViewById(R.id.ll_pager_index);
			// Starting at IMAGE_NUM * 1000 keeps the first dot current: with 3 images the start is
			// 3000, and 3000 % 3 == 0.
			setPagerIndexImg(IMAGE_NUM, ll_pager_index, IMAGE_NUM * 1000);
			// Registering this activity as the indicator makes ViewFlow call onChange on each
			// switch, which redraws the dots.
			viewFlow.setMyFlowIndicator(this);// 和指示图标配置
			viewFlow.setTimeSpan(4500);
			// The selection uses the same start position as the dots so that the image and the
			// highlighted dot agree.
			viewFlow.setSelection(IMAGE_NUM * 1000);
			viewFlow.startAutoFlowTimer();
		}
	}

	DrawViewFlowImageAdapter drawViewFlowImageAdapter;

	/**
	 * The dots are rebuilt from scratch on every call, and no dots are drawn for one image. The
	 * current dot is pageIndex % imagenum; for example, 5 images at position 5002 highlight dot 2.
	 */
	private void setPagerIndexImg(int imagenum, LinearLayout ll_pager_index,
			int pageIndex) {
		ll_pager_index.removeAllViews();
		if (imagenum > 1) {
			for (int i = 0; i < imagenum; i++) {
				ImageView iv = new ImageView(this);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(layoutParams);
				if (i == pageIndex % imagenum) {
					iv.setBackgroundResource(R.drawable.feature_point_cur);
				} else {
					iv.setBackgroundResource(R.drawable.feature_point);
				}
				ll_pager_index.addView(iv);
			}
		}
	}

	/*
	 * 改变文本颜色
	 * 
	 * */
	private void changeTextColor(TextView view, int color) {
		view.setTextColor(color);
	}

	/*
	 * 隐藏控件
	 * */
	private void hide(View view) {
		view.setVisibility(View.GONE);
	}

	/*
	 * 显示控件
	 * */
	private void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 请求网络数据 获取详情
	 */
	private void getDetailEntity() {
		// When offline, only a toast is shown and the views keep their current visibility.
		if (Function.isNetAvailable(this)) {
			// Loading is shown and the content and retry button are hidden until bindDetailData
			// swaps them back.
			show(layout_loading);
			show(ll_loading);
			hide(layout_content);
			show(viewflow_layout);
			hide(btn_datanull_top);
			try {
				timeToRobDetailRequestEntity = new TimeToRobDetailRequestEntity();
				fkSharedPreferences = new FKSharedPreferences(this, "user_config");
				// The account and city are read from "user_config" and default to empty strings
				// when absent.
				account_id = fkSharedPreferences.getString("accountId", "");
				cityCode = fkSharedPreferences.getString("citycode", "");
				timeToRobDetailRequestEntity.accountId = account_id;
				timeToRobDetailRequestEntity.activityId = activityId;
				timeToRobDetailRequestEntity.cityCode = cityCode;
				actionToCtr.getRealGiftDetail(timeToRobDetailRequestEntity);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.ToastShowLong(this, "获取超值礼品详情失败，请重新加载");
			}
		} else {
			ToastUtils.ToastShowLong(this, getString(R.string.net_fail));
		}
	}

	@Override
	public void onChange(int position) {
		// 轮播切换时更新指示点
		setPagerIndexImg(IMAGE_NUM, ll_pager_index, position);
	}
	/**
	 * 判断需要登陆
	 * 
	 */
	boolean toLogin(int requestCode) {
		boolean result = false;
		if (fkSharedPreferences == null) {
			fkSharedPreferences = new FKSharedPreferences(this, "user_config");
		}
		// 判断当前账号是否为游客模式
		boolean flag = fkSharedPreferences.getBoolean("isLogin", false);
		if (!flag) {// 如果为游客模式
			Intent intent = new Intent(RealGiftDetailActivity.this,
					LoginActivity.class);
			// The request code is passed through so that onActivityResult can recognise the return
			// from this login.
			startActivityForResult(intent, requestCode);// 直接跳转到登陆页面
			result = true;
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed logins return nothing and do not open the exchange screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FKString.REAL_GIFT_EXCHANGE_SETTING_REQUEST_CODE:
				// 兑换
				Intent intent = new Intent(this, RealExchangeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("_extra_real_gift_detail", realGiftDetail);
				intent.putExtras(bundle);
				// 标志位置2
				Constants.ActivityResource.activityResource = 2;
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("**********************************************************");
	}

}
