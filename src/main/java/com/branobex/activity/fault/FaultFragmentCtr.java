/*
 * Sends the three help-list queries and passes their results to the registered view listener. Each
 * query shows the wait dialog and then queues a request through xutilsManager. All three use the
 * same base address with their own action path and expect UseSkillsResponseEntity. On success, a
 * non-null result goes to updateViews together with its url. On failure, updateView receives flag
 * 1, which FaultFragment treats as a network error. Both callbacks run the base handler first.
 */
package com.branobex.activity.fault;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.fault.entity.CommonMalfunctionRequsetEntity;
import com.branobex.activity.fault.entity.ComputerSpeedRequsetEntity;
import com.branobex.activity.fault.entity.UseSkillsRequsetEntity;
import com.branobex.activity.fault.entity.UseSkillsResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

public class FaultFragmentCtr extends FKBaseCtr {

	public FaultFragmentCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {

	}

	/**
	 *@description 常见故障接口
	 */
	public void queryCommonMalfunction(CommonMalfunctionRequsetEntity commonMalfunctionRequsetEntity) {
		showWaitDialog();
		xutilsManager.addRequest(FounderUrl.COMMENNET, "/imageText_queryCommFaultListInfo.action",
				commonMalfunctionRequsetEntity, UseSkillsResponseEntity.class, this);

	}

	/**
	 *@description 电脑提速接口
	 */
	public void queryComputerSpeed(ComputerSpeedRequsetEntity computerSpeedRequsetEntity) {
		showWaitDialog();
		xutilsManager.addRequest(FounderUrl.COMMENNET, "/imageText_queryComputerSpeedListInfo.action",
				computerSpeedRequsetEntity, UseSkillsResponseEntity.class, this);

	}

	/**
	 *@description 使用技巧接口
	 */
	public void queryUseSkills(UseSkillsRequsetEntity useSkillsRequsetEntity) {
		showWaitDialog();
		xutilsManager.addRequest(FounderUrl.COMMENNET, "/imageText_queryUseSkillListInfo.action",
				useSkillsRequsetEntity, UseSkillsResponseEntity.class, this);

	}

	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		super.onTaskSuccess(url, result);
		// The cast holds because every query here names UseSkillsResponseEntity as its response
		// class.
		UseSkillsResponseEntity useSkillsResponseEntity = (UseSkillsResponseEntity) result;
		if (useSkillsResponseEntity != null) {
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(url, useSkillsResponseEntity);
			}
		}
	}

	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE exceptionCode, String url,
			FKResponseBaseEntity responseBaseEntity) {
		super.onTaskException(exceptionCode, url, responseBaseEntity);
		if (fkViewUpdateListener != null) {
			// Only the url is passed on, as the obj argument; the exception code and response body
			// are not forwarded.
			fkViewUpdateListener.updateView(url, 1);
		}
	}

}
