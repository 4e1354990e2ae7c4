/*
 * Sends the add-phone-pay-bill request to the server and passes a successful reply on to the
 * registered view listener. addPhonePayBill shows the wait dialog and queues the request with this
 * controller as its callback. onTaskSuccess then matches the task name and forwards the result.
 */
package com.branobex.activity.autopay;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.autopay.entity.AddPhonePayBillRequestEntity;
import com.branobex.activity.autopay.entity.AddPhonePayBillResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;

public class CaiFuTongActivityCtr extends FKBaseCtr {

	public CaiFuTongActivityCtr(Activity activity) {
		super(activity);
	}

	@Override
	public void ctrInit(Object data) {

	}
	
	public void addPhonePayBill(AddPhonePayBillRequestEntity addPhonePayBillRequestEntity){
		showWaitDialog();
		
		// The path string is also the task name that onTaskSuccess switches on, so the two
		// literals must stay identical or the reply is never forwarded.
		xutilsManager.addRequest(FounderUrl.COMMENNET, "/payInfo_addPhonePayBill.action", addPhonePayBillRequestEntity, AddPhonePayBillResponseEntity.class, this);
	}


	@Override
	public void onTaskSuccess(String taskName, FKResponseBaseEntity result) {
		super.onTaskSuccess(taskName, result);
		switch (taskName) {
		case "/payInfo_addPhonePayBill.action":
			// With no listener registered, the result is handled only by the base class.
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews("/payInfo_addPhonePayBill.action", result);
			}
			break;
		}
	}
	
}
