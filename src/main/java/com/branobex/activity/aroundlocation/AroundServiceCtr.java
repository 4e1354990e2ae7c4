/*
 * Sends the nearby service centre request for the activity and hands a successful response back to
 * it. requestLocationList shows a wait dialog and queues a request for
 * "/gisPoint_queryCenterPointInfo.action", with the reply parsed as LocationResponseEntity.
 * onTaskSuccess then calls the registered view update listener.
 */
package com.branobex.activity.aroundlocation;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.aroundlocation.entity.LocationRequestEntity;
import com.branobex.activity.aroundlocation.entity.LocationResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;

/**
 * 附近中心逻辑处理处理类
 * 
 */
public class AroundServiceCtr extends FKBaseCtr {

	public AroundServiceCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {

	}

	/**
	 * 获取网点
	 * 
	 */
	public void requestLocationList(LocationRequestEntity locationRequestEntity) {
		showWaitDialog();
		// Passing this as the callback makes onTaskSuccess receive the parsed response.
		xutilsManager.addRequest(FounderUrl.COMMENNET,
				"/gisPoint_queryCenterPointInfo.action", locationRequestEntity,
				LocationResponseEntity.class, this);
	}

	/**
	 * 网络请求成功
	 * 
	 */
	@Override
	public void onTaskSuccess(String url,
			FKResponseBaseEntity fkResponseBaseEntity) {
		super.onTaskSuccess(url, fkResponseBaseEntity);
		// The activity registers itself in setListeners; if no listener is set, the response is
		// dropped.
		if (fkViewUpdateListener != null)
			fkViewUpdateListener.updateViews(url, fkResponseBaseEntity);
	}
}
