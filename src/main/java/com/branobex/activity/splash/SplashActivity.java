/*
 * Asks the server for update info with the saved city code, then lets UpdateVerifyVersion pick the
 * next screen. A parsed result arrives in updateViews, which sets isVerified. The anonymous
 * SplashCtr override runs the base handling first and then checks that flag. If nothing was
 * parsed, it falls back to the city list.
 */
package com.branobex.activity.splash;

import android.content.Intent;

import com.branobex.activity.city.CityListActivity;
import com.branobex.activity.morefragment.UpdateVerifyVersion;
import com.branobex.activity.splash.entity.UpdateInfo;
import com.branobex.activity.splash.entity.UpdateRequestEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FounderUrl;
import com.branobex.common.SPConstans;
import com.branobex.utils.FKSharedPreferences;
import com.obvirio.epaper.fangkuan.R;

/**
 * 启动页：检查版本后进入主页面或城市列表
 */
public class SplashActivity extends FKBaseActivity {

	private SplashCtr splashCtr;
	/** 是否已收到版本信息 */
	private boolean isVerified = false;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	public void findViews() {
	}

	@Override
	public void initData() {
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(this, SPConstans.SP_USER_FILE_NAME);
		UpdateRequestEntity updateRequestEntity = new UpdateRequestEntity();
		updateRequestEntity.cityCode = fkSharedPreferences.getString(SPConstans.SP_CITY_CODE, "");
		splashCtr = new SplashCtr(this) {
			@Override
			public void onTaskSuccess(String url, String result) {
				// Must stay before the flag check, since the base call is what can lead to
				// updateViews setting isVerified.
				super.onTaskSuccess(url, result);
				// 版本信息为空或不是数组时SplashCtr不作处理，同失败时一样进入城市列表
				if (!isVerified) {
					startActivity(new Intent(SplashActivity.this, CityListActivity.class));
					finish();
				}
			}
		};
		// Registered before ctrInit starts the request, so the result has somewhere to go.
		splashCtr.setFKViewUpdateListener(this);
		splashCtr.ctrInit(updateRequestEntity);
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		// Only the update-info url marks the check done; other urls are ignored.
		if (url.equals(FounderUrl.GET_UPDATEINFO)) {
			isVerified = true;
			new UpdateVerifyVersion(this).verifyVersion((UpdateInfo) fkResponseBaseEntity, true);
		}
	}
}
