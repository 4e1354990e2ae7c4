/*
 * Sends the push list query for FragUserNotice and passes the outcome back to the registered view
 * listener. On success the parsed FragUserNoticeResponseEntity goes out through updateViews. On
 * failure the request path goes out through updateView with flag 1.
 */
package com.branobex.activity.uerinformation;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.uerinformation.entity.FragUserNoticeRequestEntity;
import com.branobex.activity.uerinformation.entity.FragUserNoticeResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

/**
 * 推送消息Ctr类
 */
public class FragUserNoticeCtr extends FKBaseCtr {
	public FragUserNoticeCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {
	}
 	
	public void queryPushListInfo(String type,FragUserNoticeRequestEntity fragUserNoticeRequestEntity) {
		// The request entity already carries the tab's D or N type, the page number and the page
		// size.
		xutilsManager.addRequest(FounderUrl.COMMENNET, "/push_queryPushListInfo.action", fragUserNoticeRequestEntity, FragUserNoticeResponseEntity.class,this);
	}

	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		super.onTaskSuccess(url, result);
		FragUserNoticeResponseEntity fragUserNoticeResponseEntity = (FragUserNoticeResponseEntity) result;
		if (fkViewUpdateListener != null) {
			fkViewUpdateListener.updateViews(url, fragUserNoticeResponseEntity);
		}
	}
	
	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE exceptionCode, String url,
			FKResponseBaseEntity responseBaseEntity) {
		super.onTaskException(exceptionCode, url, responseBaseEntity);
		if (fkViewUpdateListener != null) {
			// Flag 1 is the value that FragUserNotice checks before treating the path as a failed
			// list request.
			fkViewUpdateListener.updateView(url, 1);
		}
	}
}
