/*
 * Shows only the gift-code list for one exchange. It expects the Detail object that
 * ExchangeHistoryDetailActivity puts under "_extra_exchange_history_detail". It renders that
 * object's gift_code list with the same ExchangeHistoryDetailAdapter, so rows look the same as on
 * the detail screen's use-detail tab.
 */
package com.branobex.activity.exchangehistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.activity.exchangehistory.entity.ExchangeHistoryDetailResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.obvirio.epaper.fangkuan.R;

/**
 * 类描述：我的资产-兑换历史详情-使用礼券界面
 */
public class ExchangeHistoryUseGiftActivity extends FKBaseActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private ListView listview;
	private ExchangeHistoryDetailAdapter adapter;
	
	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_exchange_history_detail_use_gift);
	}

	@Override
	public void findViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void initData() {
		adapter = new ExchangeHistoryDetailAdapter(this);
		// The extra must be present; a null gift_code list inside it simply yields no rows.
		ExchangeHistoryDetailResponseEntity.Detail detail = (ExchangeHistoryDetailResponseEntity.Detail) getIntent().getSerializableExtra("_extra_exchange_history_detail");
		adapter.setList(detail.gift_code);
		listview.setAdapter(adapter);
	}

	@Override
	public void setListeners() {
		
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText("使用礼券");
		
		// Finishing returns to the detail screen that started this one.
		iv_back.setOnClickListener(new View.OnClickListener() {// 返回
			@Override
			public void onClick(View v) {
				ExchangeHistoryUseGiftActivity.this.finish();
			}
		});
	}

}
