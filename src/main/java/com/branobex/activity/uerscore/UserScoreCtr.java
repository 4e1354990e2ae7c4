/*
 * Sends the two point queries and passes their parsed results back to the registered view. Each
 * request shows a waiting dialog, then queues a call to FounderUrl.COMMENNET with a path, a
 * request entity and a response class. onTaskSuccess receives the same path and forwards the
 * result to fkViewUpdateListener.
 */
package com.branobex.activity.uerscore;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.uerscore.entity.ScoreRequestEntity;
import com.branobex.activity.uerscore.entity.ScoreResponseEntity;
import com.branobex.activity.uerscore.entity.UserScoreRequestEntity;
import com.branobex.activity.uerscore.entity.UserScoreResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;

public class UserScoreCtr extends FKBaseCtr {
	public UserScoreCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {

	}


	public void requestScoreList(UserScoreRequestEntity userScoreRequestEntity){
		showWaitDialog();

		xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryScoreDetail.action", userScoreRequestEntity, UserScoreResponseEntity.class, this);
	}

	public void requestScore(ScoreRequestEntity scoreRequestEntity) {
		showWaitDialog();
		xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryScoreState.action", scoreRequestEntity, ScoreResponseEntity.class, this);
	}

	@Override
	public void onTaskSuccess(String methodStr, FKResponseBaseEntity result) {

		super.onTaskSuccess(methodStr, result);
		// Only the two point paths are forwarded, and only when a listener has been registered;
		// any other path ends after the base handling.
		if (methodStr.equals("/userScore_queryScoreState.action")) {
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(methodStr, result);
			}
		}else if (methodStr.equals("/userScore_queryScoreDetail.action")) {
			if (fkViewUpdateListener != null) {
				fkViewUpdateListener.updateViews(methodStr, result);
			}
		}
	}

}
