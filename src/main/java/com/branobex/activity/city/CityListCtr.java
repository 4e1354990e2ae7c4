/*
 * Fetches the login city list from the server and passes it to the registered view listener, with
 * a wait dialog showing while the request runs.
 */
package com.branobex.activity.city;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.city.entity.CityListInfo;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

/**
 * 登陆城市信息交互类
 */
public class CityListCtr extends FKBaseCtr {

	public CityListCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {
		// The argument is ignored; the request has no parameters and its body is parsed into
		// CityListInfo.
		getCityInfo();
	}

	/**
	 * 获取登陆城市信息
	 */
	private void getCityInfo() {
		showWaitDialog();
		xutilsManager.addRequest(FounderUrl.COMMENNET,
				FounderUrl.GET_CITYINFO, null, CityListInfo.class, this);
	}

	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		super.onTaskSuccess(url, result);
		dismissWaitDialog();
		CityListInfo cityListInfo = (CityListInfo) result;
		// A null result or a missing listener is dropped silently; the dialog is already closed in
		// either case.
		if (cityListInfo != null) {
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(url, cityListInfo);
			}
		}
	}

	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE exceptionCode, String url,
			FKResponseBaseEntity responseBaseEntity) {
		dismissWaitDialog();
		super.onTaskException(exceptionCode, url, responseBaseEntity);
	}
}
