/*
 * Sends the personal-information query and hands the parsed reply back to the view. queryUserInfo
 * queues a request on the inherited xutilsManager and names PersonalinformationResponseEntity as
 * the reply type. onTaskSuccess casts the result and forwards it to the registered update
 * listener, if there is one.
 */
package com.branobex.activity.personalinformation;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.personalinformation.entity.PersonalinformationRequestEntity;
import com.branobex.activity.personalinformation.entity.PersonalinformationResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;

public class PersonalinformationCtr extends FKBaseCtr {
	
	public PersonalinformationCtr(Activity context) {
		super(context);
	}

	/**
	 * Left empty: this controller does no work on init, so the query runs only when queryUserInfo
	 * is called.
	 */
	@Override
	public void ctrInit(Object object) {
	
	}
	
	public void queryUserInfo(PersonalinformationRequestEntity personalinformationRequestEntity){
		xutilsManager.addRequest(FounderUrl.COMMENNET, FounderUrl.PERSONALINFO, personalinformationRequestEntity, 
				PersonalinformationResponseEntity.class, this);
	}

	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.onTaskSuccess(url, fkResponseBaseEntity);
		PersonalinformationResponseEntity personalinformationResponseEntity =
				(PersonalinformationResponseEntity) fkResponseBaseEntity;
				// Delivery is skipped when no listener is set, so setFKViewUpdateListener must run
				// before the reply arrives or the data is lost.
				if(fkViewUpdateListener != null){
					fkViewUpdateListener.updateViews(url, personalinformationResponseEntity);
				}
	}
	
}
