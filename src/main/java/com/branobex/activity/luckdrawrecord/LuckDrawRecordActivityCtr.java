/*
 * Sends the prize-record request through the inherited xutilsManager and routes its result back to
 * the registered view listener. Success passes the parsed response, and failure passes only the
 * url. The listener must be set before a response arrives; otherwise the result is dropped.
 */
package com.branobex.activity.luckdrawrecord;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.luckdrawrecord.entity.LuckDrawExchangeHistoryRequestEntity;
import com.branobex.activity.luckdrawrecord.entity.LuckDrawExchangeHistoryResponse;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

public class LuckDrawRecordActivityCtr extends FKBaseCtr {

	public LuckDrawRecordActivityCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {
	}

	public void queryLuckDrawExchangeHistory(LuckDrawExchangeHistoryRequestEntity luckRequestEntity) {
		// The reply is parsed into LuckDrawExchangeHistoryResponse, and this controller receives
		// the callbacks.
		xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryLuckDrawExchangeHistory.action", luckRequestEntity, LuckDrawExchangeHistoryResponse.class, this);
	}

	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		super.onTaskSuccess(url, result);
		switch(url) {
		case "/userScore_queryLuckDrawExchangeHistory.action":
			if(fkViewUpdateListener!=null) {
				fkViewUpdateListener.updateViews(url, result);
			}
			break;
		}
	}

	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE exceptionCode, String url, FKResponseBaseEntity result) {
		super.onTaskException(exceptionCode, url, result);
		switch(url) {
		case "/userScore_queryLuckDrawExchangeHistory.action":
			if(fkViewUpdateListener!=null) {
				// Sends only the url, which the activity's updateViews(Object) matches.
				fkViewUpdateListener.updateViews(url);
			}
			break;
		}
	}
}
