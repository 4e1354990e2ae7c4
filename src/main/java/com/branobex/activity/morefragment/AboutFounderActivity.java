/*
 * Static about screen. The base activity's fixed order sets the layout first, then finds the title
 * and back views, sets the title text and wires the back button to close the screen.
 */
package com.branobex.activity.morefragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.base.activity.FKBaseActivity;
import com.obvirio.epaper.fangkuan.R;

/**
 * 关于我们
 */
public class AboutFounderActivity extends FKBaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private ImageView iv_back;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_about_founder);
	}

	@Override
	public void findViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	@Override
	public void initData() {
		tv_title.setText("关于我们");
	}

	@Override
	public void setListeners() {
		iv_back.setOnClickListener(this);
	}

	/**
	 * Only the back view is registered, so any click finishes.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
