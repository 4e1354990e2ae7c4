/*
 * Sends the paged exchange-history request and relays its outcome to the registered view listener.
 */
package com.branobex.activity.exchangehistory;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.exchangehistory.entity.ExchangeHistoryRequsetEntity;
import com.branobex.activity.exchangehistory.entity.ExchangeHistoryResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

/**
 * 兑换历史控制类
 */
public class ExchangeHistoryCtr extends FKBaseCtr {
	public ExchangeHistoryCtr(Activity context) {
		super(context);
	}

	/**
	 * Nothing to initialise; requests start only when exchangeHistoryListInfo is called.
	 */
	@Override
	public void ctrInit(Object object) {
	}

	/**
	 * 兑换列表信息
	 * 
	 */
	public void exchangeHistoryListInfo(
			ExchangeHistoryRequsetEntity exchangeHistoryRequsetEntity) {
		xutilsManager
				.addRequest(
						FounderUrl.COMMENNET,
						"/userScore_queryExchangeHistory.action",
						exchangeHistoryRequsetEntity,
						ExchangeHistoryResponseEntity.class, this);
	}

	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		super.onTaskSuccess(url, result);
		// Results go to updateViews, where the activity casts them to
		// ExchangeHistoryResponseEntity.
		if (fkViewUpdateListener != null) {
			fkViewUpdateListener.updateViews(url, result);
		}
	}

	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE exceptionCode, String url,
			FKResponseBaseEntity responseBaseEntity) {
		super.onTaskException(exceptionCode, url, responseBaseEntity);
		if (fkViewUpdateListener != null) {
			// Failures reach the activity through updateView, with the URL as the object and flag
			// 1, which the activity reads as a signal to show the retry button.
			fkViewUpdateListener.updateView(url, 1);
		}
	}

}
