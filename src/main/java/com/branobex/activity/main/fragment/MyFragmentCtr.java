/*
 * Issues two requests that share one request entity type: personal info and unread-message count.
 * Each queues through the base class's xutilsManager with the response class to parse into.
 * onTaskSuccess then forwards every parsed result, tagged with its url, to the registered view
 * listener.
 */
package com.branobex.activity.main.fragment;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.personalinformation.entity.PersonalinformationRequestEntity;
import com.branobex.activity.personalinformation.entity.PersonalinformationResponseEntity;
import com.branobex.activity.uerinformation.entity.TotalNUMResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;

public class MyFragmentCtr extends FKBaseCtr {

	public MyFragmentCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {

	}

	//获取个人信息
	public void getUserInfo(PersonalinformationRequestEntity personalinformationRequestEntity){
		// Both calls send the same entity, so the view tells the two results apart only by the url
		// passed back.
		xutilsManager.addRequest(FounderUrl.COMMENNET, FounderUrl.PERSONALINFO, personalinformationRequestEntity,
				PersonalinformationResponseEntity.class, this);
	}

	//获取未读消息数
	public void queryUnReadCount(PersonalinformationRequestEntity personalinformationRequestEntity){
		xutilsManager.addRequest(FounderUrl.COMMENNET, FounderUrl.QUER_UNREADCOUNT, personalinformationRequestEntity,
				TotalNUMResponseEntity.class, this);
	}

	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.onTaskSuccess(url, fkResponseBaseEntity);
		// The listener is optional; without one, results go no further than the base call.
		if(fkViewUpdateListener != null){
			fkViewUpdateListener.updateViews(url, fkResponseBaseEntity);
		}
	}

}
