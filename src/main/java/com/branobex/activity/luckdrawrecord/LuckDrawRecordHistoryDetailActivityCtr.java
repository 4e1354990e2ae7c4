/*
 * Sends the add-exchange-prize request, which attaches a mailing address to a prize exchange,
 * through the inherited xutilsManager and forwards the outcome to the registered view listener.
 * Success and failure callbacks arrive keyed by the same relative action path that
 * addExchangePrize posts to, so the case labels must match that string exactly.
 */
package com.branobex.activity.luckdrawrecord;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.luckdrawrecord.entity.AddExchangePrizeRequestEntity;
import com.branobex.activity.luckdrawrecord.entity.AddExchangePrizeResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

/**
 * 
 *		描述: 以下为活动接口调用Control：<br>
 *		1.addExchangePrize 	添加邮寄地址
 */
public class LuckDrawRecordHistoryDetailActivityCtr extends FKBaseCtr{

	public LuckDrawRecordHistoryDetailActivityCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object params) {
		
	}
	
	/**
	 * 添加邮寄地址
	 * @param params 请求参数
	 */
	public void addExchangePrize(AddExchangePrizeRequestEntity params){
		// Passing this registers the controller as the callback, so the reply comes back through
		// onTaskSuccess or onTaskException below.
		xutilsManager.addRequest(FounderUrl.COMMENNET, 
				"/userScore_addExchangePrize.action", 
				params, 
				AddExchangePrizeResponseEntity.class, 
				this);
	}
	
	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		super.onTaskSuccess(url,result);
		switch (url) {
		case "/userScore_addExchangePrize.action":
			// A null result or no listener drops the reply without notice.
			if(result!=null && this.fkViewUpdateListener!=null){
				this.fkViewUpdateListener.updateViews(url, result);
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE exceptionCode,String url,FKResponseBaseEntity responseBaseEntity){
		super.onTaskException(exceptionCode,url,responseBaseEntity);
		switch (url) {
		case "/userScore_addExchangePrize.action":
			// On failure the listener gets only the url, with no result, which lets the view tell
			// failure apart from success.
			if(this.fkViewUpdateListener!=null){
				this.fkViewUpdateListener.updateViews(url);
			}
			break;
		}
	}
}
