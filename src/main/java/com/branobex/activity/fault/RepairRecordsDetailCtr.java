/*
 * Sends the evaluation requests for RepairRecordsDetailActivity and hands the responses back to
 * it. Each request shows a wait dialog, then queues a call through xutilsManager with the endpoint
 * path and the response class. onTaskSuccess matches on the same path to forward the result to the
 * view update listener.
 */
package com.branobex.activity.fault;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.fault.entity.RepairDetailSubmitRequsetEntity;
import com.branobex.activity.fault.entity.RepairRecordsDetailRequsetEntity;
import com.branobex.activity.fault.entity.RepairRecordsDetailResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;

public class RepairRecordsDetailCtr extends FKBaseCtr{

	public RepairRecordsDetailCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {

	}
	/**
	 * 获取repairrecords信息
	 */
	public void queryEvaluateQuestions(
			RepairRecordsDetailRequsetEntity recordsRequsetEntity) {
		showWaitDialog();
		// This path string is also the key checked in onTaskSuccess and in the activity's
		// updateViews.
		xutilsManager.addRequest(FounderUrl.COMMENNET,"/workOrder_getEvaluateQuestions.action", 
				recordsRequsetEntity, RepairRecordsDetailResponseEntity.class, this);
	}
	/**
	 * 提交repairrecords信息
	 */
	public void submitEvaluation(
			RepairDetailSubmitRequsetEntity repairDetailSubmitRequsetEntity) {
		showWaitDialog();
		xutilsManager.addRequest(FounderUrl.COMMENNET,"/workOrder_addEvaluate.action", 
				repairDetailSubmitRequsetEntity, FKResponseBaseEntity.class, this);
	}
	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		super.onTaskSuccess(url, result);
		if(url.equals("/workOrder_getEvaluateQuestions.action")){
			RepairRecordsDetailResponseEntity recordsResponseEntity=(RepairRecordsDetailResponseEntity) result;
			// A null result or a missing listener drops the response without notice.
			if (recordsResponseEntity != null) {
				if (fkViewUpdateListener != null) {
					// 这儿会更新View
					fkViewUpdateListener.updateViews(url, recordsResponseEntity);
				}
			}

		}else if(url.equals("/workOrder_addEvaluate.action")){
			if (result != null) {
				if (fkViewUpdateListener != null) {
					// 这儿会更新View
					fkViewUpdateListener.updateViews(url, result);
				}
			}
		}
	}

}
