/*
 * Shows one lottery item, received as the serializable extra "_extra_luck_draw". It shows the
 * name, the score, a struck-through price, three text sections switched by tabs, and an
 * auto-scrolling carousel of up to five pictures with a dot indicator. The exchange button checks
 * the "isLogin" flag in the "user_config" store. If that flag is unset, it opens LoginActivity for
 * a result, and onActivityResult continues to VirtualExchangeActivity with the same item once
 * login succeeds. dealLogicBeforeFindView must run before initData, because it reads the item that
 * initData binds.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branobex.activity.action.adapter.DrawViewFlowImageAdapter;
import com.branobex.activity.action.entity.LuckDraw;
import com.branobex.activity.login.LoginActivity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.widget.MyFlowIndicator;
import com.branobex.widget.ViewFlow;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

// 商品详情界面
public class LuckDrawDetailActivity extends FKBaseActivity implements
		View.OnClickListener,MyFlowIndicator {
	/**
	 * The request code that links the login result back to the exchange action in
	 * onActivityResult.
	 */
	private static final int LUCK_DRAW_EXCHANGE_SETTING_REQUEST_CODE = 150;
	private LinearLayout	ll_pager_index;				//提示页码
	private ViewFlow viewFlow;
	/**
	 * Static, so one value is shared across instances; bindData sets it and onChange reads it to
	 * redraw the dots.
	 */
	private static int IMAGE_NUM = 0;
	 /**
     * 返回按钮、标题
     */
    private ImageView iv_back;
    private TextView  tv_title;
    
    private RelativeLayout layout_content;
    private FrameLayout viewflow_layout;
    
    private TextView tv_name;
    private TextView tv_score;		//积分
    private TextView tv_money;		//原价
    
    private Button btn_exchange;		 //兑换按钮
    
    private TextView tv_draw_memo;		 //商品描述
    private TextView tv_product_description;	//活动详情
    private TextView tv_specification_parameter; //规格参数
    
    private TextView tv_draw_memo_click;// 商品描述
    private TextView tv_specification_parameter_click;// 规格参数
    private TextView tv_product_description_click;// 活动详情
    
    
    
    //商品实体对象
  	private LuckDraw luckDraw;
  	
  	//本地信息存储
  	private FKSharedPreferences fkSharedPreferences;
    
	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_action_detail);
		// 从其他页面接收数据
        luckDraw=(LuckDraw )getIntent().getSerializableExtra("_extra_luck_draw");
	}

	@Override
	public void findViews() {
		//标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		//返回上级
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		layout_content = (RelativeLayout) findViewById(R.id.layout_content);
		// 商品名称
		tv_name = (TextView) findViewById(R.id.tv_name);
		// 商品现价
		tv_score = (TextView) findViewById(R.id.tv_score);
		//商品原价
		tv_money = (TextView) findViewById(R.id.tv_money);
		// 商品描述
		tv_draw_memo = (TextView) findViewById(R.id.tv_draw_memo);
		//商品详情
		tv_product_description = (TextView) findViewById(R.id.tv_product_description);
		//规格参数
		tv_specification_parameter = (TextView) findViewById(R.id.tv_specification_parameter);
		
		// 商品描述
		tv_draw_memo_click = (TextView) findViewById(R.id.tv_draw_memo_click);
		// 商品详情
		tv_product_description_click = (TextView) findViewById(R.id.tv_product_description_click);
		//规格参数
		tv_specification_parameter_click = (TextView) findViewById(R.id.tv_specification_parameter_click);
		
		//兑换
		btn_exchange = (Button) findViewById(R.id.btn_exchange);
		
		viewflow_layout=(FrameLayout) findViewById(R.id.viewflow_layout);
	}

	@Override
	public void initData() {
		//标题
		tv_title.setText("商品详情");
		tv_title.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		// 数据绑定
		bindDetailData(luckDraw);
		//本地存储
		fkSharedPreferences = new FKSharedPreferences(this, "user_config");
		
	}

	@Override
	public void setListeners() {
		// 返回上级
		iv_back.setOnClickListener(this);
		
		// 商品描述
		tv_draw_memo_click.setOnClickListener(this);
		// 详情
		tv_product_description_click.setOnClickListener(this);
		// 规格参数
		tv_specification_parameter_click.setOnClickListener(this);
		
		//兑换点击
		btn_exchange.setOnClickListener(this);
		
	}
    // 按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
	
		// Each tab case shows its own section and hides the other two, then colours the chosen tab
		// black and the other two blue.
		case R.id.tv_draw_memo_click:
			// 商品描述
			show(tv_draw_memo);
			hide(tv_product_description);
			hide(tv_specification_parameter);
			changeTextColor(tv_draw_memo_click, getResources().getColor(R.color.black));
			changeTextColor(tv_product_description_click, getResources().getColor(R.color.blue));
			changeTextColor(tv_specification_parameter_click, getResources().getColor(R.color.blue));
			break;
		case R.id.tv_product_description_click:
			// 商品详情
			show(tv_product_description);
			hide(tv_draw_memo);
			hide(tv_specification_parameter);
			changeTextColor(tv_product_description_click, getResources().getColor(R.color.black));
			changeTextColor(tv_draw_memo_click, getResources().getColor(R.color.blue));
			changeTextColor(tv_specification_parameter_click, getResources().getColor(R.color.blue));
			break;
		case R.id.tv_specification_parameter_click:
			// 规格参数
			show(tv_specification_parameter);
			hide(tv_draw_memo);
			hide(tv_product_description);
			changeTextColor(tv_specification_parameter_click, getResources().getColor(R.color.black));
			changeTextColor(tv_draw_memo_click, getResources().getColor(R.color.blue));
			changeTextColor(tv_product_description_click, getResources().getColor(R.color.blue));
			break;
		case R.id.btn_exchange:
			/**
			 * 兑换
			 */
			if (!toLogin(LUCK_DRAW_EXCHANGE_SETTING_REQUEST_CODE)) {
				Intent intent = new Intent(this, VirtualExchangeActivity.class);
				// 创建bundle储存实体对象
				Bundle bundle = new Bundle();
				// 绑定对象到bundle
				bundle.putSerializable("_extra_luck_draw", luckDraw);
				// 将bundle信息传递到下一个intent
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	
	// 数据绑定
		private void bindDetailData(LuckDraw luckDraw) {
			
			this.luckDraw=luckDraw;
			//显示所有内容
			show(layout_content);
			show(viewflow_layout);
			//初始化数据
			String name=luckDraw.getName();					//活动名称
			String cost_score=String.valueOf(luckDraw.getCost_score());		//活动积分
			String price=String.valueOf(luckDraw.getPrice());					//活动原价
			 
			String memo=luckDraw.getMemo();					//活动描述
			String detail=luckDraw.getDetail();				//活动详情
			String parameter=luckDraw.getParameter();				//规格参数
			//商品图片
			List<String> gift_pics=luckDraw.getGift_pic();
			// With no pictures, the carousel only gets a default background and no adapter.
			if(!gift_pics.isEmpty())
			{
				
		        //无限轮播只展示5张
		        if(gift_pics.size() > 5){
		        	// subList keeps only the first five, so 8 pictures give 5 pages and 5 dots.
		        	gift_pics = gift_pics.subList(0, 5);
		        }
				bindData(gift_pics);
			}else{
				viewflow_layout.setBackgroundResource(R.drawable.main_big_image_defalt);
			}
				//活动名称
			if (!TextUtils.isEmpty(name)) {
					tv_name.setText(name);
			}
			
			//活动现价
			if (!TextUtils.isEmpty(cost_score)) {
				tv_score.setText(cost_score);
			}
			//活动原价
			if (!TextUtils.isEmpty(price)) {
				tv_money.setText(price);
				// Setting the flags replaces any existing paint flags, giving a struck-through,
				// anti-aliased price.
				tv_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			}
			
			//活动描述
			if (!TextUtils.isEmpty(memo)) {
				tv_draw_memo.setText(memo);
			}
			//详情
			if (!TextUtils.isEmpty(detail)) {
				tv_product_description.setText(detail);
			}
			//规格参数
			if (!TextUtils.isEmpty(parameter)) {
				tv_specification_parameter.setText(parameter);
			}
			
		}

	// 轮播图数据绑定
	 private void bindData(List<String> imgItems) {
	 // The picture count sizes the adapter's side buffer and the dot indicator.
	 IMAGE_NUM = imgItems.size();
	 if (imgItems == null || IMAGE_NUM <= 0) {
	 return;
	 }
	 //设置viewFlow的属性
	 viewFlow = (ViewFlow) findViewById(R.id.viewflow);
	 viewFlow.setAdapter(new DrawViewFlowImageAdapter(this, imgItems));
	 viewFlow.setmSideBuffer(IMAGE_NUM);
	 
	 //得到viewflow的页面指示器
	 ll_pager_index = (LinearLayout) findViewById(R.id.ll_pager_index);
	 //默认进入第一张 跳转到的item=倍数*item数+第一张图片下标
	 setPagerIndexImg(IMAGE_NUM, ll_pager_index, IMAGE_NUM * 1000);
	 // Registering this activity makes the ViewFlow call onChange, which redraws the dots on each
	 // page change.
	 viewFlow.setMyFlowIndicator(this);
	 //设置流耗时
	 viewFlow.setTimeSpan(4500L);
	 //进入第一张图片
	 viewFlow.setSelection(IMAGE_NUM * 1000);
	 //开始滚动
	 viewFlow.startAutoFlowTimer();
	 }

	 /**
	  * 设置页面指示器
	  * @param imagenum 图片个数
	  * @param ll_pager_index 指示图标放置的容器
	  * @param pageIndex 当前第几个
	  */
	 private void setPagerIndexImg(int imagenum, LinearLayout ll_pager_index,int pageIndex) {
	 // Clearing first stops repeated redraws from stacking dots.
	 ll_pager_index.removeAllViews();
	 //一张图片时不显示
	 if (imagenum > 1) {
	 for (int i = 0; i < imagenum; i++) {
	 ImageView img = new ImageView(this);
	 img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	 //选中当前项
	 if (i == pageIndex % imagenum)
	 img.setBackgroundResource(R.drawable.feature_point_cur);
	 else
	 img.setBackgroundResource(R.drawable.feature_point);
	 ll_pager_index.addView(img);
	 }
	  }
	 }
	  private void changeTextColor(TextView view, int color) {
		view.setTextColor(color);
	}

//  隐藏view
	private void hide(View render) {
		render.setVisibility(View.GONE);
	}
//	显示view
	private void show(View render) {
		render.setVisibility(View.VISIBLE);
	}
	@Override
	public void onChange(int position) {
		// The large ViewFlow position is passed through unchanged; setPagerIndexImg reduces it
		// with modulo.
		setPagerIndexImg(IMAGE_NUM, ll_pager_index, position);
	}
	 boolean toLogin(int requestCode){
			boolean returnValue = false;
			// A missing flag counts as logged out.
			if (!fkSharedPreferences.getBoolean("isLogin", false)) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, requestCode);
				returnValue = true;
			}


			return returnValue;
		}
	 
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);


			// Only a successful login continues to the exchange; a cancelled login leaves the user
			// on this screen.
			if (RESULT_OK == resultCode) {
				//登录成功
				switch (requestCode) {
				case LUCK_DRAW_EXCHANGE_SETTING_REQUEST_CODE:
					// The luckDraw field still holds the item that was bound when the screen
					// opened, so the same item is passed on.
					Intent intent = new Intent(this, VirtualExchangeActivity.class);
					// 创建bundle储存实体对象
					Bundle bundle = new Bundle();
					// 绑定对象到bundle
					bundle.putSerializable("_extra_luck_draw", luckDraw);
					// 将bundle信息传递到下一个intent
					intent.putExtras(bundle);
					startActivity(intent);
					break;
					default:
						break;
				}
			}
		}
}
