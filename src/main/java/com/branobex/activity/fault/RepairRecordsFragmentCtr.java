/*
 * Sends the repair history request through the inherited xutilsManager and relays the outcome to
 * fkViewUpdateListener. On success the typed response goes to updateViews. On failure updateView
 * is called with the url and flag 1. Nothing is relayed when no listener is set, or when a
 * successful response is null.
 */
package com.branobex.activity.fault;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.fault.entity.RepairRecordsRequsetEntity;
import com.branobex.activity.fault.entity.RepairRecordsResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

public class RepairRecordsFragmentCtr extends FKBaseCtr {
	public RepairRecordsFragmentCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {

	}

	public void queryRepairRecords(RepairRecordsRequsetEntity repairRecordsRequsetEntity) {
		// Targets the workOrder_getUserWorkOrder action under FounderUrl.COMMENNET, asks for
		// RepairRecordsResponseEntity, and uses this controller as the callback.
		xutilsManager.addRequest(FounderUrl.COMMENNET,
				"/workOrder_getUserWorkOrder.action",
				repairRecordsRequsetEntity, RepairRecordsResponseEntity.class,
				this);
	}

	@Override
	public void onTaskSuccess(String url,
			FKResponseBaseEntity fkResponseBaseEntity) {
		super.onTaskSuccess(url, fkResponseBaseEntity);
		RepairRecordsResponseEntity repairRecordsResponseEntity = (RepairRecordsResponseEntity) fkResponseBaseEntity;
		// A null response is dropped, so the view keeps its loading state.
		if (repairRecordsResponseEntity != null) {
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(url,
						repairRecordsResponseEntity);
			}
		}
	}

	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE exceptionCode, String url,
			FKResponseBaseEntity responseBaseEntity) {
		super.onTaskException(exceptionCode, url, responseBaseEntity);
		if (fkViewUpdateListener != null) {
			// Flag 1 is the code RepairRecordsFragment.updateView checks to show its network error
			// state.
			fkViewUpdateListener.updateView(url, 1);
		}
	}
}
