/*
 * Sends the login request for LoginActivity and passes a successful, non-null GET_USER reply back
 * through the registered view-update listener.
 */
package com.branobex.activity.login;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.login.entity.LoginRequestEntity;
import com.branobex.activity.login.entity.LoginResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;

/**
 * 登录相关 Controller
 *
 */
public class LoginCtr extends FKBaseCtr {

	public LoginCtr(Activity context) {
		super(context);
	}
	
	@Override
	public void ctrInit(Object object) {

	}

	/**
	 * Shows the wait dialog, then queues a request whose reply is parsed into LoginResponseEntity
	 * and delivered to onTaskSuccess.
	 */
	public void checkUser(LoginRequestEntity loginRequestEntity) {
		showWaitDialog();
		xutilsManager.addRequest(FounderUrl.COMMENNET, FounderUrl.GET_USER, loginRequestEntity, LoginResponseEntity.class, this);
	}

	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		super.onTaskSuccess(url, result);

		// Only GET_USER replies are forwarded; a null result never reaches the view.
		if (url.equals(FounderUrl.GET_USER)) {
			LoginResponseEntity loginResponseEntity = (LoginResponseEntity) result;
			if (loginResponseEntity != null) {
				if (fkViewUpdateListener != null) {
					fkViewUpdateListener.updateViews(url, loginResponseEntity);
				}
			}
		}
	}
}
