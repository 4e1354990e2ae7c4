/*
 * Sends the two reset-password requests through the base class's xutilsManager and routes the
 * replies back to the registered listener. checkUser posts to GET_USER and expects a
 * LoginResponseEntity; setPwd posts to CHANGE_PWD and expects the base response. onTaskSuccess
 * matches the reply by its endpoint string and forwards non-null replies to updateViews.
 * onTaskException reports flag code 1 through updateView, with the request URL as the object.
 */
package com.branobex.activity.login;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.login.entity.ChangePwdRequestEntity;
import com.branobex.activity.login.entity.LoginRequestEntity;
import com.branobex.activity.login.entity.LoginResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

public class ForgetPasswordCtr extends FKBaseCtr {

	public ForgetPasswordCtr(Activity activity) {
		super(activity);
	}

	@Override
	public void ctrInit(Object obj) {

	}

	public void checkUser(LoginRequestEntity loginRequestEntity) {
		// The endpoint passed as the second argument is the url that onTaskSuccess later compares
		// the reply against.
		xutilsManager.addRequest(FounderUrl.COMMENNET, 
				FounderUrl.GET_USER, 
				loginRequestEntity, 
				LoginResponseEntity.class,
				this);
	}

	public void setPwd(ChangePwdRequestEntity changePwdRequestEntity) {
		xutilsManager.addRequest(FounderUrl.COMMENNET, 
				FounderUrl.CHANGE_PWD, 
				changePwdRequestEntity, 
				FKResponseBaseEntity.class,
				this);
	}

	@Override
	public void onTaskSuccess(String url,
			FKResponseBaseEntity fkResponseBaseEntity) {
		super.onTaskSuccess(url, fkResponseBaseEntity);
		if (url.equals(FounderUrl.GET_USER)) {
			final LoginResponseEntity entity = (LoginResponseEntity) fkResponseBaseEntity;
			// A null reply, or no registered listener, drops the reply without notifying the view.
			if (entity != null && fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(url, entity);
			}
		} else if (url.equals(FounderUrl.CHANGE_PWD)) {
			if (fkResponseBaseEntity != null) {
				if (fkViewUpdateListener != null) {
					fkViewUpdateListener.updateViews(url, fkResponseBaseEntity);
				}
			}
		}
	}

	@Override
	public void onTaskException(FKContants.EXCEPTIONCODE exception,
			String requestUrl, FKResponseBaseEntity baseEntity) {
		super.onTaskException(exception, requestUrl, baseEntity);
		// Failures of either request share flag code 1, so the view cannot tell which request
		// failed; it only closes its dialog.
		if (fkViewUpdateListener != null) {
			// 1 表示网络请求异常
			fkViewUpdateListener.updateView(requestUrl, 1);
		}
	}
}
