/*
 * Controller for the home screen, issuing three requests through xutilsManager with itself as the
 * callback: the discount list, today's sign-in check, and adding sign-in score. onTaskSuccess
 * forwards the typed response along with rscode, so the listener tells the three apart by endpoint
 * path. onTaskException forwards a failed sign-in check that carries an entity with the server's
 * message code parsed to an Integer. Any other failure is forwarded as resultMsg alone.
 */
package com.branobex.activity.index;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.index.entity.IndexDiscountInfoRequestEntity;
import com.branobex.activity.index.entity.IndexDiscountResponseEntity;
import com.branobex.activity.index.entity.SignForScoreRequestEntity;
import com.branobex.activity.index.entity.SignForScoreResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

/**
 * 主页基础Fragment 的 Controller
 */
public class MainFragmentCtr extends FKBaseCtr {

	public MainFragmentCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {

	}

	/**
	 * 主页首页面信息获取
	 */
	public void requestUserInfo(
			IndexDiscountInfoRequestEntity indexDiscountInfoRequestEntity) {
		// DISCOUNTLISTINFO is a different endpoint from the ALLDISCOUNTLISTINFO used by the list
		// fragment's controller.
		xutilsManager
				.addRequest(FounderUrl.COMMENNET,
						FounderUrl.DISCOUNTLISTINFO,
						indexDiscountInfoRequestEntity, IndexDiscountResponseEntity.class,
						MainFragmentCtr.this);
	}
	
	/**
	 * 签到判断
	 */
	public void queryCurrentDateSignInfo(SignForScoreRequestEntity signForScoreRequestEntity) {
		// The check and the add requests share the same entity types and differ only by endpoint.
		xutilsManager.addRequest(FounderUrl.COMMENNET, FounderUrl.SIGNFORSCORE,
				signForScoreRequestEntity, SignForScoreResponseEntity.class,
				MainFragmentCtr.this);
	}
	
	/**
	 * 添加签到积分
	 */
	public void addSignInScore(SignForScoreRequestEntity signForScoreRequestEntity) {
		xutilsManager.addRequest(FounderUrl.COMMENNET, FounderUrl.ADD_SIGN_SCORE,
				signForScoreRequestEntity, SignForScoreResponseEntity.class,
				MainFragmentCtr.this);
	}

	@Override
	public void onTaskSuccess(String rscode, FKResponseBaseEntity result) {
		super.onTaskSuccess(rscode, result);
		// Unlike DiscountListInfoFragmentCtr, this passes the endpoint path itself rather than
		// REQUEST_SUCESS.
		if (rscode.equals(FounderUrl.DISCOUNTLISTINFO)) {
			IndexDiscountResponseEntity indexDiscountResponseEntity = (IndexDiscountResponseEntity) result;
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(rscode,
						indexDiscountResponseEntity);
			}
		}else if (rscode.equals(FounderUrl.SIGNFORSCORE)) {
			SignForScoreResponseEntity signForScoreResponseEntity = (SignForScoreResponseEntity) result;
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(rscode,
						signForScoreResponseEntity);
			}
		}else if (rscode.equals(FounderUrl.ADD_SIGN_SCORE)) {
			SignForScoreResponseEntity signForScoreResponseEntity = (SignForScoreResponseEntity) result;
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(rscode,
						signForScoreResponseEntity);
			}
		}
	}
	
	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE excepCode, String resultMsg,
			FKResponseBaseEntity responseBaseEntity) {
		super.onTaskException(excepCode, resultMsg, responseBaseEntity);
		// Only a failed SIGNFORSCORE that carries a response entity sends the numeric code;
		// Integer.valueOf throws if that code is not numeric.
		if (resultMsg.equals(FounderUrl.SIGNFORSCORE) && responseBaseEntity != null) {
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(resultMsg, Integer.valueOf(responseBaseEntity.message_info.getCode()));
			}
		}else {
			if (fkViewUpdateListener != null) {
				// Every other failure, including a sign-in check without an entity, passes
				// resultMsg as the argument.
				fkViewUpdateListener.updateViews(resultMsg);
			}
		}
	}
	
}
