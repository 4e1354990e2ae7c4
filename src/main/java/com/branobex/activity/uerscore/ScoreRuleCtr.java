/*
 * Sends the points-rule query and forwards every successful reply, whatever its path, to the
 * registered view listener. A wait dialog is shown before the request is queued.
 */
package com.branobex.activity.uerscore;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.uerscore.entity.ScoreRuleRequestEntity;
import com.branobex.activity.uerscore.entity.ScoreRuleResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;

public class ScoreRuleCtr extends FKBaseCtr {

	public ScoreRuleCtr(Activity context) {
		super(context);
	}

	@Override
	public void ctrInit(Object object) {

	}

	public void requestScoreList(ScoreRuleRequestEntity scoreRequestEntity) {
		showWaitDialog();
		xutilsManager.addRequest(FounderUrl.COMMENNET,
				"/userScore_queryScoreRule.action", scoreRequestEntity,
				ScoreRuleResponseEntity.class, this);
	}

	@Override
	public void onTaskSuccess(String url, FKResponseBaseEntity result) {
		super.onTaskSuccess(url, result);
		// Without a listener the reply is dropped.
		if (fkViewUpdateListener != null) {
			fkViewUpdateListener.updateViews(url, result);
		}

	}
	

}
