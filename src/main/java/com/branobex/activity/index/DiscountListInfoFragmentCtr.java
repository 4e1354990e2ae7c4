/*
 * Sends the request for the discount or notice list and forwards the result to the registered view
 * listener. queryAllDiscountListInfo picks the endpoint by type and registers this controller as
 * the callback. onTaskSuccess matches rscode against the two endpoint paths and passes the entity
 * on with REQUEST_SUCESS. onTaskException reports every failure under the ALLDISCOUNTLISTINFO
 * path, whichever request failed.
 */
package com.branobex.activity.index;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.index.entity.IndexDiscountInfoRequestEntity;
import com.branobex.activity.index.entity.IndexDiscountResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;
import com.branobex.common.SPConstans;

/**
 * @name com.branobex.activity.index
 * @describe 优惠信息/公告 请求网络类  
 */
public class DiscountListInfoFragmentCtr extends FKBaseCtr{

	public DiscountListInfoFragmentCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {
		
	}
	
	/**
	 * 查询优惠信息或公告列表
	 * @param type
	 * @param indexDiscountInfoRequestEntity
	 */
	public void queryAllDiscountListInfo(String type,IndexDiscountInfoRequestEntity indexDiscountInfoRequestEntity) {
        // Only VALUE_DISCOUNT goes to ALLDISCOUNTLISTINFO; every other type goes to NOTICLISTINFO,
        // and a null type throws.
        if (type.equals(SPConstans.Extra.VALUE_DISCOUNT)) {
        	xutilsManager.addRequest(FounderUrl.COMMENNET, FounderUrl.ALLDISCOUNTLISTINFO,
				indexDiscountInfoRequestEntity, IndexDiscountResponseEntity.class,
				DiscountListInfoFragmentCtr.this);
		}else {
			xutilsManager.addRequest(FounderUrl.COMMENNET, FounderUrl.NOTICLISTINFO,
					indexDiscountInfoRequestEntity, IndexDiscountResponseEntity.class,
					DiscountListInfoFragmentCtr.this);
		}
			
	}
	
	@Override
	public void onTaskSuccess(String rscode, FKResponseBaseEntity result) {
		super.onTaskSuccess(rscode, result);
		// Both branches send the same success code, so the listener tells discounts from notices
		// by its own type field, not by this callback.
		if (rscode.equals(FounderUrl.ALLDISCOUNTLISTINFO)) {
			IndexDiscountResponseEntity 
			indexDiscountResponseEntity = (IndexDiscountResponseEntity) result;
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(SPConstans.REQUEST_SUCESS,
						indexDiscountResponseEntity);
			}
		}else  if (rscode.equals(FounderUrl.NOTICLISTINFO)) {
			IndexDiscountResponseEntity 
			noticeResponseEntity = (IndexDiscountResponseEntity) result;
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(SPConstans.REQUEST_SUCESS,
						noticeResponseEntity);
			}
		}
	}
	
	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE excepCode, String resultMsg,
			FKResponseBaseEntity responseBaseEntity) {
		super.onTaskException(excepCode, resultMsg, responseBaseEntity);
		if (fkViewUpdateListener != null) {
			// The same path is always reported, which is what the fragment's updateViews(Object)
			// compares against to show its network-error state.
			fkViewUpdateListener.updateViews(FounderUrl.ALLDISCOUNTLISTINFO);
		}
	}
}
