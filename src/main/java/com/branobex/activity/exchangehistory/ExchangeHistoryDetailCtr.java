/*
 * Sends the exchange-detail request and relays its result to the registered view listener.
 * exchangeHistoryDetailInfo queues a request on the base controller's xutilsManager with the
 * detail action path, asks for an ExchangeHistoryDetailResponseEntity and names this controller as
 * the callback. Success goes to updateViews with the parsed result. Failure goes to updateView
 * with flag 1, which the detail activity uses to hide its loading panel, and without a listener
 * both outcomes stop after the base handling.
 */
package com.branobex.activity.exchangehistory;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.exchangehistory.entity.ExchangeHistoryDetailRequsetEntity;
import com.branobex.activity.exchangehistory.entity.ExchangeHistoryDetailResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

public class ExchangeHistoryDetailCtr extends FKBaseCtr {
	public ExchangeHistoryDetailCtr(Activity context) {
		super(context);
	}
	@Override
	public void ctrInit(Object object) {
		
	}
	
	public void exchangeHistoryDetailInfo(ExchangeHistoryDetailRequsetEntity exchangeHistoryDetailRequsetEntity){
		xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryExchangeHistoryDetail.action", exchangeHistoryDetailRequsetEntity, ExchangeHistoryDetailResponseEntity.class, this);
	}
	
	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		super.onTaskSuccess(url, result);
		if(fkViewUpdateListener != null){
			fkViewUpdateListener.updateViews(url, result);
		}
	}
	
	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE exceptionCode, String url,FKResponseBaseEntity responseBaseEntity) {
		super.onTaskException(exceptionCode, url, responseBaseEntity);
		if (fkViewUpdateListener != null) {
			fkViewUpdateListener.updateView(url, 1);
		}
	}

}
