/*
 * Sends the WeChat coupon-check and WeChat bill requests for PayActivity and passes their
 * successful replies back to it. Each request method shows the wait dialog and queues the request
 * with this controller as callback. onTaskSuccess forwards the result under the task name, which
 * equals the request path, and PayActivity switches on that same string.
 */
package com.branobex.activity.autopay;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.autopay.entity.AddWeChatPayBillRequest;
import com.branobex.activity.autopay.entity.AddWeChatPayBillResponseEntity;
import com.branobex.activity.autopay.entity.CheckCouponIdRequest;
import com.branobex.activity.autopay.entity.CheckCouponIdResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;

public class PayActivityCtr extends FKBaseCtr {

	public PayActivityCtr(Activity activity) {
		super(activity);
	}

	@Override
	public void ctrInit(Object data) {

	}



	public void checkCouponId(CheckCouponIdRequest checkCouponIdRequestEntity) {
		showWaitDialog();
		// The path doubles as the task name matched in onTaskSuccess and in
		// PayActivity.updateViews.
		xutilsManager.addRequest(FounderUrl.COMMENNET,
				"/payInfo_checkWeChatCoupon.action", checkCouponIdRequestEntity,
				CheckCouponIdResponseEntity.class, this);
	}
	
	public void AddWeChatPayBill(AddWeChatPayBillRequest addWeChatPayBillRequest){
		showWaitDialog();
		xutilsManager.addRequest(FounderUrl.COMMENNET,
				"/payInfo_addWeChatPayBill.action", addWeChatPayBillRequest,
				AddWeChatPayBillResponseEntity.class, this);
	}

	@Override
	public void onTaskSuccess(String taskName, FKResponseBaseEntity result) {
		super.onTaskSuccess(taskName, result);
		// Both cases forward unchanged, but only these two task names reach the listener; any
		// other name is handled only by the base class.
		switch (taskName) {
		case "/payInfo_checkWeChatCoupon.action":

			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(taskName,
						result);
			}
			break;
			
		case "/payInfo_addWeChatPayBill.action":

			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(taskName,
						result);
			}
			break;
		}
	}

}
