/*
 * Screen with no views, listeners or data of its own; before views are looked up it only sets the
 * sub_pay_window layout as its content.
 */
package com.branobex.activity.suborder;

import com.branobex.base.activity.FKBaseActivity;
import com.obvirio.epaper.fangkuan.R;

public class SubOrderActivity extends FKBaseActivity {
	@Override
	public void findViews() {
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.sub_pay_window);
	}
}
