/*
 * Shows the installed version name under a fixed title. It uses the base activity's set-layout,
 * find-views, init-data and set-listeners order.
 */
package com.branobex.activity.morefragment;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.base.activity.FKBaseActivity;
import com.obvirio.epaper.fangkuan.R;

/**
 * 版本信息：显示当前安装的版本
 */
public class VerifyVersionActivity extends FKBaseActivity implements View.OnClickListener {

	private TextView tv_title, tv_version;
	private ImageView iv_back;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_verify_version);
	}

	@Override
	public void findViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_version = (TextView) findViewById(R.id.tv_version);
	}

	@Override
	public void initData() {
		tv_title.setText("版本信息");
		String versionName = "";
		try {
			// If the lookup fails the name stays empty, so the label shows only its prefix and V.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tv_version.setText("当前版本：V" + versionName);
	}

	@Override
	public void setListeners() {
		iv_back.setOnClickListener(this);
	}

	/**
	 * Registered only on the back view, so every click closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
